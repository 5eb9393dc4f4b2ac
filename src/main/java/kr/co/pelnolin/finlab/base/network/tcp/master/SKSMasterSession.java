/*
 * Runs one session with the master server over an SKSMasterSocket. start() marks the session
 * running and asks SKSMasterConnect to open a socket; OnConnect keeps that socket and starts the
 * read thread, the sender and the receiver. Outgoing packets are queued on the sender, which calls
 * OnSenderData to write them; run() loops on receive(), which reassembles framed packets and
 * queues each finished message on the receiver, which calls OnRecvData to decode it and hand it to
 * the listener. Every error path ends in OnDisConnect, which calls stop() and then tells the
 * listener.
 */
package kr.co.pelnolin.finlab.base.network.tcp.master;

import android.content.Context;

import java.io.ByteArrayOutputStream;

import kr.co.pelnolin.finlab.base.SKSHybridBaseManager;
import kr.co.pelnolin.finlab.base.network.tcp.common.SKSTcpReceiver;
import kr.co.pelnolin.finlab.base.network.tcp.common.SKSTcpSender;
import kr.co.pelnolin.finlab.base.network.tcp.data.SKSMasterHeaderPacket;
import kr.co.pelnolin.finlab.base.network.tcp.data.SKSMasterPacketData;
import kr.co.pelnolin.finlab.utility.utils.ByteUtil;
import kr.co.pelnolin.finlab.utility.utils.NetworkUtil;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

public class SKSMasterSession implements Runnable,
        SKSMasterConnect.SKSMasterConnectListener,
        SKSTcpReceiver.SKSTcpReceverListener,
        SKSTcpSender.SKSTcpSenderListener {

    private final String TAG = SKSMasterSession.class.getSimpleName();

    private Context context;
    private SKSMasterSessionListener listener;

    private Thread thread;
    private SKSMasterConnect connect;
    /**
     * Set only in OnConnect; disConnect releases it and sets it back to null.
     */
    private SKSMasterSocket sslSocket;
    private SKSTcpSender sender;
    private SKSTcpReceiver receiver;
    private SKSMasterPacketData masterPacketData;

    private boolean isRunning;
    /**
     * Bytes still expected for a multi-part body; while above zero, each incoming frame is
     * appended whole without checking its type byte.
     */
    private int bodyRemainLength = 0;
    /**
     * stop() closes and nulls this stream, and start() creates it again before any read can use
     * it.
     */
    private ByteArrayOutputStream recvOutputStream = new ByteArrayOutputStream();

    public SKSMasterSession(Context context) {
        this.context = context;
        receiver = new SKSTcpReceiver(this);
        sender = new SKSTcpSender(this);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(SKSMasterSessionListener listener) {
        this.listener = listener;
    }

    public void start() {
        // The flag is set before any read thread exists; that thread is only started later in
        // OnConnect.
        isRunning = true;

        if (recvOutputStream == null) {
            recvOutputStream = new ByteArrayOutputStream();
        }

        if (thread == null) {
            String threadName = TAG + StringUtil.getToDay2String("HHmmss");
            thread = new Thread(this, threadName);
        }

        connect();
    }

    public void stop() {
        isRunning = false;

        if (sender != null) {
            sender.stop();
        }

        if (receiver != null) {
            receiver.stop();
        }

        if (thread != null) {
            try {
                thread.interrupt();
            } catch (Exception e) {

            } finally {
                thread = null;
            }
        }


        try {
            if (recvOutputStream != null) {
                recvOutputStream.close();
            }
        } catch (Exception e) {

        } finally {
            recvOutputStream = null;
        }

        // Socket release and connector shutdown come last, after the sender, receiver and read
        // thread have been told to stop.
        disConnect();
    }

    public void send(SKSMasterPacketData message) {
        // Only queues the packet; the write happens on the sender's thread in OnSenderData.
        sender.enQueue(message);
    }

    private boolean connect() {
        // Clears any partial multi-part count left from an earlier connection.
        bodyRemainLength = 0;

        if (!isUseNetwork()) {
            OnDisConnect(sslSocket, 0);
            return false;
        }

        if (isConnected()) {
            // Reaching this with a live socket goes through OnDisConnect, so the session is
            // stopped and the listener told of a disconnect instead of a second socket being
            // opened.
            OnDisConnect(sslSocket, 1);
            return false;
        }

        // Host and port come from the SKSHybridBaseManager singleton each time a connection is
        // attempted.
        connect = new SKSMasterConnect(context, SKSHybridBaseManager.getInstance().getServerIp(), SKSHybridBaseManager.getInstance().getServerMasterPort());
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
        if (sslSocket != null) {
            // Socket.isConnected stays true once a connection has been made, so a peer that closed
            // its side shows up as a read failure in receive() rather than here.
            return sslSocket.getSocket().isConnected();
        }

        return false;
    }

    private boolean isValidThread() {
        if (thread == null) {
            return false;
        }

        // Threads are matched by Thread.toString (name, priority, group); after stop() nulls the
        // field the check fails and receive() returns null.
        String thisThread = Thread.currentThread().toString();
        if (thread.toString().equals(thisThread)) {
            return true;
        }

        return false;
    }

    private boolean isUseNetwork() {
        if (!NetworkUtil.isNetConnected(context)) {
            return false;
        }

        return true;
    }

    private byte[] receive() {

        if (!isValidThread()) {
            return null;
        }

        if (!isConnected()) {
            OnDisConnect(sslSocket, 2);
            return null;
        }

        try {
            // 5-byte header and 2-byte tail around each packet body
            byte[] commonRecvBuffer = new byte[5];
            byte[] commonResultBuffer = new byte[2];

            // SKSMasterSocket.read blocks until all 5 header bytes arrive or throws.
            sslSocket.read(commonRecvBuffer, 0);
            SKSMasterHeaderPacket hdPacket = new SKSMasterHeaderPacket();
            hdPacket.Parser(commonRecvBuffer);

            int recvLen = hdPacket.getLen();

            if (recvLen > 0) {
                byte[] recvBuffer = new byte[recvLen];
                // readLen always equals recvLen, because read fills the whole buffer or throws.
                int readLen = sslSocket.read(recvBuffer, 0);

                // The 2-byte tail is read and dropped so the next call starts at the next header.
                sslSocket.read(commonResultBuffer, 0);

                byte packetType = recvBuffer[0];

                if (bodyRemainLength > 0) {
                    // A continuation frame is appended from index 0, its first byte included.
                    recvOutputStream.write(recvBuffer, 0, readLen);
                    bodyRemainLength -= readLen;
                } else {
                    if (packetType == 69) {
                        // single packet: 4 bytes of data follow the type
                        recvOutputStream.reset();
                        // Needs a body of at least 5 bytes; a shorter one makes write throw, which
                        // is caught and ends the session.
                        recvOutputStream.write(recvBuffer, 1, 4);
                        return recvOutputStream.toByteArray();
                    } else if (packetType == 64) {
                        // heartbeat
                        recvOutputStream.reset();
                        // The heartbeat is delivered like data, so the listener receives the text
                        // "0000".
                        recvOutputStream.write("0000".getBytes());
                        return recvOutputStream.toByteArray();
                    } else if (packetType == 66) {
                        // start of a multi-part message
                        recvOutputStream.reset();
                    } else if (packetType == 67) {
                        // body: total length in bytes 1-2, data from byte 3
                        bodyRemainLength = ByteUtil.byteToShort(recvBuffer, 1);
                        // Example: a 100-byte body whose bytes 1-2 give 250 writes 97 bytes and
                        // leaves 153; following frames are appended until the count reaches zero
                        // or below, and then a type 68 frame returns the collected bytes.
                        recvOutputStream.write(recvBuffer, 3, readLen - 3);
                        bodyRemainLength -= (readLen - 3);
                    } else if (packetType == 68) {
                        // end of a multi-part message
                        bodyRemainLength = 0;
                        // The stream is not reset here; the next type 66, 64 or 69 frame clears
                        // it.
                        return recvOutputStream.toByteArray();
                    }
                }
            }
        } catch (Exception e) {

            // A read that times out after the 40 s set in SKSMasterConnect also lands here and
            // stops the session.
            OnDisConnect(sslSocket, 3);
        }

        // Null covers empty bodies, type 66 and 67 frames, continuation frames, unknown types and
        // errors; run() skips these while the session is running.
        return null;
    }

    @Override
    public void run() {
        while (isRunning) {
            try {
                byte[] message = receive();
                if (message == null && isRunning) {
                    continue;
                }
                // Complete messages move to the receiver thread, which delivers them via
                // OnRecvData.
                receiver.enQueue(message);
            } catch (Exception e) {
                OnDisConnect(sslSocket, 5);
            }
        }
    }

    @Override
    public void OnConnect(SKSMasterSocket sslSocket) {
        // Runs on SKSMasterConnect's thread, which ends once this returns.
        this.sslSocket = sslSocket;

        if (thread != null) {
            thread.start();
        }

        if (sender != null) {
            // Sender and receiver are built once in the constructor and reused, so they are
            // started only when not already alive.
            if (!sender.isAlive()) {
                sender.start();
            }
        }

        if (receiver != null) {
            if (!receiver.isAlive()) {
                receiver.start();
            }
        }

        if (listener != null) {
            listener.OnConnect();
        }
    }

    @Override
    public void OnConnectFail(SKSMasterSocket serverSocket) {
        if (listener != null) {
            // A failed connect only notifies the listener; unlike OnDisConnect it does not call
            // stop().
            listener.OnDisConnect();
        }
    }

    @Override
    public void OnDisConnect(SKSMasterSocket serverSocket, int type) {
        // Everything is torn down before the listener hears of it, so a listener that calls
        // start() again gets a new read thread and connector.
        stop();
        if (listener != null) {
            listener.OnDisConnect();
        }
    }

    @Override
    public void OnSenderData(Object object) {
        // Network availability is rechecked before every write.
        if (!isUseNetwork()) {
            OnDisConnect(sslSocket, 6);
            return;
        }

        try {

            // 요청한 send데이타
            masterPacketData = (SKSMasterPacketData) object;
            byte[] byteSend = masterPacketData.getRequestByte();

            SKSLog.e("########### Send Start");
            SKSLog.e("########### Send End");
            sslSocket.write(byteSend, byteSend.length);
        } catch (Exception e) {
            OnDisConnect(sslSocket, 7);
        }
    }

    @Override
    public void OnRecvData(Object object) {

        byte[] buffer = (byte[]) object;

        try {
            String data = new String(buffer, "EUC-KR");

            if (listener != null) {
                // Data arriving before any packet has been sent is decoded and then dropped.
                if (masterPacketData != null) {
                    listener.OnRecvMasterData(masterPacketData.getCallback(), data);
                }
            }

        } catch (Exception e) {

            OnDisConnect(sslSocket, 8);
        }
    }

    public interface SKSMasterSessionListener {
        void OnConnect();

        void OnDisConnect();

        void OnRecvMasterData(String callback, String message);
    }
}
