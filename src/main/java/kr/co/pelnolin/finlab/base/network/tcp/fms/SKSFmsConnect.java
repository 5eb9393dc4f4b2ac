/*
 * Opens one socket to a given host and port on a background thread and reports the result to a
 * listener. start() creates the thread once and starts it if it is not alive. run() sets a
 * 10-second connect timeout and a 40-second read timeout, opens the socket, and runs the handshake
 * only when the base manager asks for it. It calls OnConnect only if the certificate is not
 * flagged invalid; otherwise, or on an exception, it calls OnConnectFail.
 */
package kr.co.pelnolin.finlab.base.network.tcp.fms;

import android.content.Context;

import kr.co.pelnolin.finlab.base.SKSHybridBaseManager;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

public class SKSFmsConnect implements Runnable {

	// log cat TAG	
	private final String TAG = SKSFmsConnect.class.getSimpleName();

	private Context context;
	private String host;
	private int port;

	public interface SKSFmsConnectListener //
	{
		public void OnConnect(SKSFmsSocket sslSocket);
		
		public void OnConnectFail(SKSFmsSocket sslSocket);
		
		public void OnDisConnect(SKSFmsSocket sslSocket, int index);		
	}
	private SKSFmsConnectListener listener;

	
	//스레드 
	private Thread thread;
	
	
	//GW 연결관련 
	public SKSFmsConnect(Context context, String ip, int port)
	{
		this.context = context;
		this.host = ip;
		this.port = port;
		SKSLog.e("#####  : " + ip+"/"+port);
	}
	
	//리스너 등록 
	public void setListener(SKSFmsConnectListener listener)											
	{
		this.listener = listener;
	}
	
	//스레드 시작 
	public void start()
	{
		try
		{
			if(thread == null)
			{
				String timeStamp = StringUtil.getToDay2String("HHmmss");
				thread = new Thread(this, TAG+timeStamp);
			}

			if(!thread.isAlive())
				thread.start();
		}
		catch(Exception e)
		{
			// A thread that already finished is not alive, so calling start() on it throws;
			// clearing the field lets the next call build a new thread.
			thread = null;			
		}		
	}
	
	//스레드 중지   
	public void stop()
	{
		try
		{
			if(thread != null)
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

	@Override
	public void run() 
	{
		SKSFmsSocket sslSocket = null;
		try
		{
			sslSocket = new SKSFmsSocket(context);
			sslSocket.setConnectTimeout(10*1000);
			sslSocket.setReadTimeout(40*1000);
			sslSocket.open(host, port);
			SKSLog.e("ServerInfo : " + host+":"+port);
			
			if(SKSHybridBaseManager.getInstance().isUseHandshake())
				sslSocket.startHandshake();
			
			if(!sslSocket.isInvalidServerCert() && listener != null)
			{
				listener.OnConnect(sslSocket);
				return;
			}
		}
		catch(Exception e)
		{
		
		}
		// If the socket constructor threw, this passes null; a flagged certificate passes the
		// opened socket.
		if(listener != null)
			listener.OnConnectFail(sslSocket);
	}	

}
