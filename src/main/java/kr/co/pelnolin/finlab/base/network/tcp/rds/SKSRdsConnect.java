/*
 * Opens a TCP socket to one host and port on a background thread and reports the result to a
 * listener. run builds an SKSRdsSocket with a 10 s connect timeout and a 40 s read timeout, then
 * passes the open socket to OnConnect. Any exception goes to OnConnectFail instead.
 */
package kr.co.pelnolin.finlab.base.network.tcp.rds;

import android.content.Context;

import kr.co.pelnolin.finlab.utility.utils.SKSLog;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

public class SKSRdsConnect implements Runnable {
	private final String TAG = SKSRdsConnect.class.getSimpleName();
	
	private Context context = null;
	private String  host = null;
	private int     port;
	
	private Thread thread = null;
	
	private SKSRdsConnectListener listener = null;
	
	public interface SKSRdsConnectListener {
		public void OnConnect(SKSRdsSocket sslsoc);
		public void OnConnectFail(SKSRdsSocket sslsoc);
		public void OnDisConnect(SKSRdsSocket sslsoc, int errorCode);
	}

	public SKSRdsConnect(Context context, String host, int port) {
		this.context = context;
		this.host = host;
		this.port = port;
		SKSLog.e("#####  : " + this.host + "/" + this.port);
	}

	public void setListener(SKSRdsConnectListener listener) {
		this.listener = listener;
	}

	/**
	 * The thread is created once and started only if it is not alive. If start throws, for example
	 * on a thread that has already finished, the field is cleared so the next call builds a fresh
	 * thread.
	 */
	public void start() {
		try {
			if(thread == null) {
				String name = TAG + StringUtil.getToDay2String("HHmmss");
				thread = new Thread(this, name);
			}
			
			if(!thread.isAlive()) {
				thread.start();
			}
		} catch (Exception e) {
			thread = null;
		}
	}

	public void stop() {
		try {
			if (thread != null) {
				thread.interrupt();
			}
		} catch (Exception e) {
		} finally {
			thread = null;
		}
	}

	/**
	 * The return after OnConnect keeps a success from also reporting a failure. sslsoc is still
	 * null in OnConnectFail when the SKSRdsSocket constructor throws.
	 */
	public void run() {
		SKSRdsSocket sslsoc = null;
		try {
			sslsoc = new SKSRdsSocket(context);
			sslsoc.setConnectTimeout(10000);
			sslsoc.setReadTimeout(40000);
			sslsoc.open(host, port);
			SKSLog.e("ServerInfo : " + host + ":" + port);
			if (listener != null) {
				listener.OnConnect(sslsoc);
				return;
			}
		} catch (Exception e) {
		}

		if (listener != null)
			listener.OnConnectFail(sslsoc);
	}
}
