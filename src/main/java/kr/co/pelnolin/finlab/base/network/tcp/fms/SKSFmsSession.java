/*
 * Keeps a TLS session with the server set in the base manager. start() prepares state and the
 * reader thread, then SKSFmsConnect opens the socket asynchronously. OnConnect stores the socket
 * and starts the reader, sender and receiver. The reader joins gateway frames into whole messages
 * for the receiver, which hands them to OnRecvData. Outgoing packets pass through the sender to
 * OnSenderData, which writes them and records them as pending. Any failure goes through
 * OnDisConnect, which stops everything.
 */
package kr.co.pelnolin.finlab.base.network.tcp.fms;

import android.content.Context;

import com.dreamsecurity.ssl.SSL;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import kr.co.pelnolin.finlab.base.SKSHybridBaseManager;
import kr.co.pelnolin.finlab.base.network.tcp.SKSFmsManager;
import kr.co.pelnolin.finlab.base.network.tcp.common.SKSTcpReceiver;
import kr.co.pelnolin.finlab.base.network.tcp.common.SKSTcpSender;
import kr.co.pelnolin.finlab.base.network.tcp.data.SKSAXISHeaderPacket;
import kr.co.pelnolin.finlab.base.network.tcp.data.SKSGWHeaderPacket;
import kr.co.pelnolin.finlab.base.network.tcp.data.SKSPacketData;
import kr.co.pelnolin.finlab.base.network.tcp.data.SKSRdsPacketParser;
import kr.co.pelnolin.finlab.utility.manager.DialogManager;
import kr.co.pelnolin.finlab.utility.utils.ByteUtil;
import kr.co.pelnolin.finlab.utility.utils.DeviceInfoUtil;
import kr.co.pelnolin.finlab.utility.utils.NetworkUtil;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONArray;

public class SKSFmsSession implements Runnable, SKSFmsConnect.SKSFmsConnectListener, SKSTcpReceiver.SKSTcpReceverListener, SKSTcpSender.SKSTcpSenderListener
{
	//log cat TAG
	private final String TAG = SKSFmsSession.class.getSimpleName();
	
	private Context context;
	private SKSTcpSender sender;
	private SKSTcpReceiver receiver;
	private Thread thread;	
	private boolean isRunning;
	
	private SKSFmsConnect connect;
	private SKSFmsSocket sslSocket;

	
	//TCP 이벤트 리스너 
	private SKSFmsSessionListener listener;
	
	
	//FMS 관련 변수 
	private int recvPacketIdx = 0;
	/**
	 * Joins the bodies of a multi-frame message; recvPacketIdx counts the frames read since the
	 * last complete message.
	 */
	private ByteArrayOutputStream recvOutputStream = new ByteArrayOutputStream();
	/**
	 * Packets that were written but are not fully answered; every access is synchronized because
	 * the sender callback, the receive path and stop() all touch it.
	 */
	private ArrayList<SKSPacketData> sendArray = new ArrayList<SKSPacketData>();	



	public interface SKSFmsSessionListener
	{
		public void OnConnect();
		public void OnConnectFail();
		public void OnDisConnect();		
	
		public void OnRecvRdsData(String trnm, String data);
		public void OnRecvFmsData(String callbackId, String data);
	}	
	
	public SKSFmsSession(Context context)
	{
		this.context = context;


		this.receiver = new SKSTcpReceiver(this);
		this.sender = new SKSTcpSender(this);		
	}
	
	public void setContext(Context context)
	{
		this.context = context;
	}
	
	public void setListener(SKSFmsSessionListener listener)
	{
		this.listener = listener;
	}
	
	
	public void start()
	{
		isRunning = true;

		if(recvOutputStream == null)
			recvOutputStream = new ByteArrayOutputStream();
		recvPacketIdx = 0;

		// The thread is only created here; OnConnect starts it after the socket is set, so
		// receive() never runs without a socket.
		if(thread == null)
		{
			String timeStamp = StringUtil.getToDay2String("HHmmss");
			thread = new Thread(this, TAG+timeStamp);
		}

		connect();
	}
	
	public void stop()
	{
		
		isRunning = false;
	
		if(sendArray != null)
		{
			synchronized(sendArray)
			{
				sendArray.clear();
			}
		}
		
		if(sender != null)
			sender.stop();
		
		if(receiver != null)
			receiver.stop();
		
		
		//스레드 종료 
		if(thread != null)
		{
			try
			{
				thread.interrupt();
			}
			catch(Exception e)
			{

			}
			finally
			{
				thread = null;
			}			
		}
		
		
		//FMS받기 
		try
		{
			if(recvOutputStream != null)		
				recvOutputStream.close();
		}
		catch (Exception e)
		{

		}
		finally
		{
			recvOutputStream = null;
		}
		
		

		disConnect();
	}
	
	public void send(SKSPacketData packet)
	{
		sender.enQueue(packet);
	}
	
	
	/**
	 * Both guards end in OnDisConnect, which calls stop(). It returns false in every case; the
	 * real outcome arrives later through OnConnect or OnConnectFail.
	 */
	private boolean connect()
	{
		if(!isUseNetwork())
		{
			OnDisConnect(sslSocket, 0);
			return false;
		}

		if(isConnected())
		{
			OnDisConnect(sslSocket, 1);
			return false;
		}
		
		connect = new SKSFmsConnect(context, SKSHybridBaseManager.getInstance().getServerIp(), SKSHybridBaseManager.getInstance()	.getServerPort());
		connect.setListener(this);
		connect.start();
		return false;		
	}
	
	private void disConnect()
	{
		if(sslSocket != null)
		{
			sslSocket.release();
			sslSocket = null;
		}
		
		if(connect != null)
		{
			connect.stop();
			connect = null;
		}
	}
	
	public boolean isConnected()
	{
		if(sslSocket != null)
			return sslSocket.getSocket().isConnected();
		
		return false;
	}
	
	public SSL getSSL()
	{
		if(sslSocket != null)
			return sslSocket.getSSL();
		
		return null;
	}
	
	/**
	 * Compares thread strings, so reading proceeds only on the session's own reader thread and
	 * stops once stop() has nulled the field.
	 */
	private boolean isValidThread()
	{
		if(thread == null)
			return false;
		
		String threadId = Thread.currentThread().toString();
		return thread.toString().equals(threadId);
	}
	private boolean isUseNetwork()
	{
		return NetworkUtil.isNetConnected(context);
	}
	
	
	
	/**
	 * Each call reads one frame: a 12-byte header whose DLEN gives the body size. A non-positive
	 * length echoes a polling header back as the heartbeat reply. Bodies build up until a frame
	 * carries the last-packet flag; for example, frames of 100, 100 and 40 bytes with the flag on
	 * the third return one 240-byte array, and the first two calls return null.
	 */
	private byte[] receive() 
	{
		if(!isValidThread())
			return null;
		if(!isConnected())
		{
			OnDisConnect(sslSocket, 2);
			return null;
		}
		
		ByteArrayOutputStream os = null;
		try
		{
			os = new ByteArrayOutputStream();
			
			
			byte[] headerByte = new byte[12];
			
			// A zero index means the previous message was finished, so leftover bytes are dropped.
			if(recvPacketIdx == 0)
				recvOutputStream.reset();
			
			
			sslSocket.read(headerByte, 0);
			SKSGWHeaderPacket gwHeader = new SKSGWHeaderPacket();
			gwHeader.Parser(headerByte);
			
			
			int dataLength = StringUtil.stringToint(gwHeader.getDLEN());
			if(dataLength <= 0)
			{

				SKSLog.showPacket(headerByte);

				if(gwHeader.isPollingPacket())
				{
					SKSLog.e("############ Recv HearBeat Fms");
					sslSocket.write(headerByte, headerByte.length);
				}
				
				return null;
			}	
			
			boolean isLastPacket = false;			
			if(gwHeader.isLastPacket())
			{
				SKSLog.e(">>>>>>>>>>> LastPacket a");
				SKSLog.showPacket(headerByte);

				isLastPacket = true;
			}
			else
				SKSLog.e(">>>>>>>>>>> LastPacket b");				
			
			byte[] bodyByte = new byte[dataLength];
			int recvByte = sslSocket.read(bodyByte, 0);
			if(recvByte != dataLength)
				return null;

			os.write(bodyByte, 0, recvByte);
			
			if(os.toByteArray().length > 0)				
				recvOutputStream.write(os.toByteArray(), 0, os.toByteArray().length);
			
			
			//마지막 패킷일때만 처리 
			if(isLastPacket && recvOutputStream.toByteArray().length > 0)				
			{
				recvPacketIdx = 0;
				return recvOutputStream.toByteArray();				
			}
			else
				recvPacketIdx ++;					
			
		}
		catch (Exception e)
		{
			OnDisConnect(sslSocket, 3);
		}
		finally
		{
			if(os != null)
			{
				try
				{
					os.close();
				}
				catch(Exception e)
				{
					
				}
			}			
		}
		return null;
	}	

	

	@Override
	public void run() 
	{
		while(isRunning)
		{
			try
			{				
				byte[] recvData = receive();

				if(recvData == null && isRunning)
					continue;

				receiver.enQueue(recvData);
			}
			catch(Exception e)
			{
				OnDisConnect(sslSocket, 5);
			}
		}
	}

	/**
	 * The socket is stored before the reader starts so that receive() sees it; if stop() ran
	 * first, the thread is null and is not started.
	 */
	@Override
	public void OnConnect(SKSFmsSocket sslSocket) 
	{
		this.sslSocket = sslSocket;

		if(thread != null)
			thread.start();

		if(sender != null && !sender.isAlive())
			sender.start();

		if(receiver != null && !receiver.isAlive())
			receiver.start();

		if(listener != null)
			listener.OnConnect();		
	}

	@Override
	public void OnConnectFail(SKSFmsSocket sslSocket) 
	{
		if(listener != null)
			listener.OnConnectFail();
	}

	@Override
	public void OnDisConnect(SKSFmsSocket sslSocket, int index) 
	{
		stop();
		if(listener != null)
			listener.OnDisConnect();		
	}

	/**
	 * The packet is recorded only after a successful write, so a failed write leaves no pending
	 * entry to match.
	 */
	@Override
	public void OnSenderData(Object object) 
	{
		if(!isUseNetwork())
		{
			OnDisConnect(sslSocket, 6);
			return;
		}
		
		try
		{
			SKSPacketData packet = (SKSPacketData)object;			
			byte[] sendPacket = packet.getRequestByte();
				
			SKSLog.showPacket(sendPacket);
			sslSocket.write(sendPacket, sendPacket.length);
			synchronized(sendArray)
			{
				sendArray.add(packet);
			}
		}
		catch(Exception e)
		{
			OnDisConnect(sslSocket, 7);
		}
		
	}

	/**
	 * Branches on the MSGK bits of the 24-byte header. 0x91 is tested before 0x90 because any
	 * value that matches 0x91 also matches 0x90. For example, 0x91 takes the first branch, 0xB0
	 * the second, and 0x21 the third.
	 */
	@Override
	public void OnRecvData(Object object) 
	{
		byte[] recvData = (byte[])object;
		SKSLog.showPacket(recvData);
		
		
		try
		{
			
			SKSAXISHeaderPacket axisHeader = new SKSAXISHeaderPacket();
			axisHeader.Parser(recvData);
			
			
			if((axisHeader.getMSGK()&0x91) == 0x91)
			{
				SKSLog.e("########>>>>>>>>>> 0x91 긴급메세지(중복접속, 과대주문, 곡객 공지, 투자경고 등)");				
				
				if(DeviceInfoUtil.isMyStockApp(context))
				{
					//HEADER(24바이트)는 자르고 DATA만 자름					
					byte[] dataArray = Arrays.copyOfRange(recvData, 24, recvData.length);

					byte[] actionArray = ByteUtil.subArrays(dataArray, 0, 3);
					String actionName = new String(actionArray, "EUC-KR");
					SKSLog.e(">>>>>>>>>>> actionId : " + actionName);


					if(actionName.equals("ZLM"))
					{
						JSONArray jsonArray = new JSONArray();
						jsonArray.put("EXIT");

						String jsonString = jsonArray.toString();
						listener.OnRecvRdsData(actionName, jsonString);
					}
				}				

			}			
			else if((axisHeader.getMSGK()&0x90) == 0x90)
			{
				SKSLog.e("########>>>>>>>>>> 0x90 실시간 주문체결 관련");				

				if(DeviceInfoUtil.isMyStockApp(context))
				{
					//HEADER(24바이트)는 자르고 DATA만 자름					
					byte[] dataArray = Arrays.copyOfRange(recvData, 24, recvData.length);										
					String actionName = new String(ByteUtil.subArrays(dataArray, 0, 3), "EUC-KR");										
					if(listener != null)
					{
						JSONArray jsonData = SKSRdsPacketParser.Parser(dataArray, actionName);
						if(jsonData != null)
						{
							String jsonString = jsonData.toString();							
							listener.OnRecvRdsData(actionName, jsonString);
						}
					}
				}
			}
			else if((axisHeader.getMSGK()&0x20) == 0x20)
			{
				//OutbondData 파싱..
				int dLen = StringUtil.stringToint(axisHeader.getDLEN());
				// The body is the DLEN bytes after the header. With ACTF bit 0x02 it is decrypted,
				// and dLen becomes the decrypted length, which the error trim below uses.
				byte[] dataArray = Arrays.copyOfRange(recvData, 24, dLen+24);
												
				//암호화된 데이터 복호화 
				if((axisHeader.getACTF()&0x02) == 0x02)
				{
					dataArray = SKSFmsManager.getInstance().sslDecrypt(dataArray);
					dLen = dataArray.length;
				}								
				
				String errorCode = "";
				String errorMsg = "";
				
				//에러 응답 
				if((axisHeader.getACTF()&0x80) == 0x80)
				{
					// The byte at offset 9 gives the error text length; the text starts at offset
					// 10, with a 6-character code and then the message. For example, a length of
					// 20 reads bytes 10 to 29 and keeps the payload from 30 to dLen.
					int errorOffset = 9;
					int errorSize = dataArray[errorOffset];
					if(errorSize > 0)
					{
						String errorVal = new String(dataArray, errorOffset+1, errorSize, "euc-kr");
						errorCode = errorVal.substring(0, 6);
						errorMsg = errorVal.substring(6).trim();
						SKSLog.e("========= error a ["+errorSize+"] ["+errorCode+"]["+errorMsg+"]");
					}
					else
					{
						SKSLog.e(">>>>>> 에러 메시지가 없다... msgLen : "+errorSize);
					}				
			
					dataArray = Arrays.copyOfRange(dataArray, errorSize+10, dLen);					
				}

					
				if(!StringUtil.isNullOrEmpty(axisHeader.getTRNM()))
				{
					synchronized(sendArray)
					{
					// Matches the pending packet by action id against TRNM and tx against XYWIN.
					// Unless ACTF bit 0x08 says more data follows, the packet is parsed, delivered
					// unless it is a log packet, and removed. The break stops the iteration right
					// after that removal.
					for(SKSPacketData packetData : sendArray)
					{
						if(packetData.getActionId().equals(axisHeader.getTRNM()) && axisHeader.getXYWIN() == StringUtil.stringToint(packetData.getTx()))
						{
							packetData.PushPacket(dataArray, errorCode, errorMsg);
							//연속 데이터가 아니면 응답 완료 
							if((axisHeader.getACTF()&0x08) != 0x08)
							{
								if(!packetData.isLog())
								{
									String jsonString = packetData.Parser();
									if(listener != null)
										listener.OnRecvFmsData(packetData.getCallback(), jsonString);
								}
								
								sendArray.remove(packetData);
																
							}
							
							break;
						}
					}

					// Hides the progress dialog once no request is still waiting.
					if(sendArray.size() == 0)
					{
						
						DialogManager.hideProgress(false);
					}
					}
				}				
			}
			else
			{
				SKSLog.e("########>>>>>>>>>> MSGK : " + axisHeader.getMSGK());
			}
		}
		catch(Exception e)
		{
			OnDisConnect(sslSocket, 8);
		}
		
	}

}
