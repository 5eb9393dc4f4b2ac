/*
 * Runs one RDS session over a TCP socket. start prepares a reader thread and asks SKSRdsConnect to
 * open the socket, and OnConnect then starts the reader loop, the sender and the receiver. The
 * reader loop frames each message from a 12-byte gateway header plus a body, joins multi-part
 * bodies until the last-part flag arrives, and queues finished RDS bodies to the receiver.
 * OnRecvData splits each body into records, parses them to JSON and reports them with the callback
 * of the most recently sent request. Any error ends in OnDisConnect, which stops everything and
 * notifies the listener.
 */
package kr.co.pelnolin.finlab.base.network.tcp.rds;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import kr.co.pelnolin.finlab.base.SKSHybridBaseManager;
import kr.co.pelnolin.finlab.base.network.tcp.common.SKSTcpReceiver;
import kr.co.pelnolin.finlab.base.network.tcp.common.SKSTcpSender;
import kr.co.pelnolin.finlab.base.network.tcp.data.SKSGWHeaderPacket;
import kr.co.pelnolin.finlab.base.network.tcp.data.SKSRdsHeaderPacket;
import kr.co.pelnolin.finlab.base.network.tcp.data.SKSRdsPacketData;
import kr.co.pelnolin.finlab.base.network.tcp.data.SKSRdsPacketParser;
import kr.co.pelnolin.finlab.utility.utils.NetworkUtil;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONArray;

public class SKSRdsSession implements Runnable, SKSRdsConnect.SKSRdsConnectListener, SKSTcpReceiver.SKSTcpReceverListener, SKSTcpSender.SKSTcpSenderListener{
	private final String TAG = SKSRdsSession.class.getSimpleName();

	private Context context = null;

	private Thread thread = null;

	private SKSTcpReceiver receiver = null;
	private SKSTcpSender sender = null;

	private SKSRdsConnect connect = null;
	private SKSRdsSocket sslSocket = null;

	/**
	 * Counts the parts already received for the current message; while it is 0, the next receive
	 * clears the accumulator first.
	 */
	private int recvPacketIdx = 0;
	private ByteArrayOutputStream recvOutputStream = new ByteArrayOutputStream();

	private SKSRdsSessionListener listener = null;

	private boolean isRunning = false;

	private String callback = null;

	/**
	 * Socket writes come from OnSenderData and from the reader's polling echo, so both take this
	 * lock to keep their bytes from interleaving.
	 */
	private final Object writeLock = new Object();
	
	public SKSRdsSession(Context context) {
		this.context = context;

		this.receiver = new SKSTcpReceiver(this);
		this.sender = new SKSTcpSender(this);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setListener(SKSRdsSessionListener listener) {
		this.listener = listener;
	}

	/**
	 * stop nulls the accumulator, so a restart rebuilds it here. The reader thread is only created
	 * here; OnConnect starts it once the socket is open.
	 */
	public void start() {
		isRunning = true;

		if (recvOutputStream == null) {
			recvOutputStream = new ByteArrayOutputStream();
			recvPacketIdx = 0;
		}

		if (thread == null) {
			String name = TAG + StringUtil.getToDay2String("HHmmss");
			this.thread = new Thread(this, name);
		}

		connect();
	}

	/**
	 * The flag is cleared first so the run loop exits. Because OnDisConnect calls this method, it
	 * may run on the reader thread itself.
	 */
	public void stop() {
		isRunning = false;

		if (sender != null)
			sender.stop();

		if (receiver != null)
			receiver.stop();

		// Stop 진행시 Thread가 없을경우 Exception 방어..
		if (thread != null) {
			try {
				thread.interrupt();
			} catch (Exception e) {
			} finally {
				thread = null;
			}
		}

		try {
			if (recvOutputStream != null)
				recvOutputStream.close();
		} catch (Exception e) {
		} finally {
			recvOutputStream = null;
		}

		disConnect();
	}

	public void send(SKSRdsPacketData requestData) {
		sender.enQueue(requestData);
	}

	/**
	 * With no network it ends the session with code 0, and if already connected it uses code 1.
	 * Otherwise it connects asynchronously, and the outcome arrives through OnConnect or
	 * OnConnectFail, never through the return value.
	 */
	private boolean connect() {
		if (!isUseNetwork()) {
			OnDisConnect(this.sslSocket, 0);
			return false;
		}

		if (isConnected()) {
			OnDisConnect(this.sslSocket, 1);
			return false;
		}

		SKSHybridBaseManager meta = SKSHybridBaseManager.getInstance();

		connect = new SKSRdsConnect(this.context, meta.getServerIp(), meta.getServerRdsPort());
		connect.setListener(this);
		connect.start();
		return false;
	}

	private void disConnect() {
		if (sslSocket != null) {
			sslSocket.release();
			sslSocket = null;
		}

		if (connect != null) {
			connect.stop();
			connect = null;
		}
	}

	public boolean isConnected() {
		boolean isConnected = false;

		if (sslSocket != null)
			isConnected = sslSocket.getSocket().isConnected();

		return isConnected;
	}

	/**
	 * Compares Thread.toString (name, priority and group) rather than identity, so receive runs
	 * only on the session thread.
	 */
	private boolean isValidThread() {
		if (thread == null)
			return false;

		String threadid = Thread.currentThread().toString();
		if (thread.toString().equals(threadid))
			return true;
		else
			return false;
	}

	private boolean isUseNetwork() {
		return NetworkUtil.isNetConnected(context);
	}

	/**
	 * Returns a complete RDS body, or null for the wrong thread, a lost connection, a polling
	 * packet, an intermediate part, a final non-RDS packet or an error.
	 */
	private byte[] receive() {
		if (!isValidThread())
			return null;

		if (!isConnected()) {
			OnDisConnect(this.sslSocket, 2);
			return null;
		}

		ByteArrayOutputStream bos = null;
		try {
			bos = new ByteArrayOutputStream();

			int size = 12;
			byte[] hbuf = new byte[size];
			if (recvPacketIdx == 0)
				recvOutputStream.reset();

			int reads = sslSocket.read(hbuf, 0);

			// Read Header
			// Gagent Header Parser Byte Array
			SKSGWHeaderPacket gheader = new SKSGWHeaderPacket();
			gheader.Parser(hbuf);

			// DLEN is the body length in text form; a length of 0 or less means a header-only
			// packet.
			int length = StringUtil.stringToint(gheader.getDLEN());
			if (length <= 0) {
				// Echo polling packets back to the server
				if (gheader.isPollingPacket()) {
					synchronized (writeLock) {
						sslSocket.write(hbuf, hbuf.length);
					}
				}
				return null;
			}

			boolean isEnd = gheader.isLastPacket();
			// Read Body
			byte[] bbuf = new byte[length];
			reads = sslSocket.read(bbuf, 0);

			if (reads != length)
				return null;

			bos.write(bbuf, 0, reads);

			if (bos.toByteArray().length > 0)
				// Data 2개이상 패킷 이어붙이기
				recvOutputStream.write(bos.toByteArray(), 0,
						bos.toByteArray().length);

			// Example: a message split into bodies of 100 and 50 bytes. The first part is
			// appended, the counter becomes 1 and null is returned. The last part brings the
			// accumulator to 150 bytes, resets the counter and returns them if the header marks an
			// RDS packet.
			if (isEnd && recvOutputStream.toByteArray().length > 0) {
				recvPacketIdx = 0;

				if (gheader.isRdsPacket())
					return recvOutputStream.toByteArray();
				return null;
			}

			recvPacketIdx++;
		} catch (Exception e) {
			// Read failures, including the 40 s read timeout, tear the session down with code 3.
			OnDisConnect(this.sslSocket, 3);
		} finally {
			try {
				if (bos != null)
					bos.close();
			} catch (Exception e) {
			}
		}

		return null;
	}


	public void run() {
		while (isRunning) {
			try {
				byte[] udata = receive();
				if (udata == null && isRunning)
					continue;
				receiver.enQueue(udata);
			} catch (Exception e) {
				OnDisConnect(this.sslSocket, 5);
			}
		}
	}


	// Callback..
	@Override
	public void OnConnect(SKSRdsSocket socket) {
		// Runs on the SKSRdsConnect thread. The socket is stored before the reader thread starts
		// so that receive can use it.
		sslSocket = socket;

		if (thread != null)
			thread.start();

		if (sender != null && !sender.isAlive())
			sender.start();

		if (receiver != null && !receiver.isAlive())
			receiver.start();

		if (listener != null)
			listener.OnConnect();
	}

	@Override
	public void OnConnectFail(SKSRdsSocket sslsoc) {
		if (listener != null)
			listener.OnConnectFail();
	}

	@Override
	public void OnDisConnect(SKSRdsSocket sslsoc, int errorCode) {
		// The error code is not passed on; the listener learns only that the session ended.
		stop();

		if (listener != null)
			listener.OnDisConnect();
	}

	@Override
	public void OnSenderData(Object data) {
		if (!isUseNetwork()) {
			OnDisConnect(this.sslSocket, 6);
			return;
		}

		try {
			SKSRdsPacketData rdsPacketData = (SKSRdsPacketData) data;
			// A later request overwrites this value, so a reply is reported with the callback of
			// the last request sent.
			this.callback = rdsPacketData.getCallback();

			byte[] obuf = rdsPacketData.getRequestByte();
			synchronized (writeLock) {
				sslSocket.write(obuf, obuf.length);
			}
		} catch (Exception e) {
			OnDisConnect(this.sslSocket, 7);
		}
	}

	@Override
	public void OnRecvData(Object data) {
		// The body is a run of records, each a 9-byte header whose RDSLEN gives the data length.
		// Example with 43 bytes (9+20+9+5): the first data is bytes 9–29 and ofs becomes 29, then
		// the second data is bytes 38–43 and ofs reaches 43, which ends the loop.
		byte[] recvbody = (byte[]) data;
		
		int ofs = 0;
		try {
			JSONArray arrData = new JSONArray();

			do {
				// rds body tot all info..
				SKSRdsHeaderPacket rbHeader = new SKSRdsHeaderPacket();
				int rbHeaderLen = 9;

				rbHeader.Parser(Arrays.copyOfRange(recvbody, ofs, ofs
						+ rbHeaderLen));
				ofs = ofs
						+ rbHeaderLen
						+ StringUtil.stringToint(rbHeader.getRDSLEN());

				byte[] subBuf = Arrays.copyOfRange(recvbody, ofs
						- StringUtil.stringToint(rbHeader.getRDSLEN()), ofs);

				if (listener != null) {
					// Rds Data Parser..
					JSONArray jData = SKSRdsPacketParser.Parser(subBuf, rbHeader.getRDSID());
					// Records whose parser returns null are left out of the reported array.
					if (jData != null)
						arrData.put(jData);
				}
			} while (ofs < recvbody.length);

			if (listener != null) {
				String strData = arrData.toString();
				listener.OnRecvRdsData(this.callback, strData);
			}
		} catch (Exception e) {
			// A malformed body, such as an RDSLEN that points past the end, ends the session with
			// code 8.
			OnDisConnect(this.sslSocket, 8);
		}
	}

	public interface SKSRdsSessionListener {
		public void OnConnect();
		public void OnConnectFail();
		public void OnDisConnect();
		public void OnRecvRdsData(String callback, String data);
	}
}
