/*
 * Opens a TCP connection to the master server on its own background thread and reports the result
 * through a listener. start() builds the thread once and starts it if it is not running; run()
 * creates an SKSMasterSocket with a 10 s connect and 40 s read timeout and opens it. On success
 * the open socket goes to OnConnect; if anything throws, OnConnectFail gets whatever socket
 * exists.
 */
package kr.co.pelnolin.finlab.base.network.tcp.master;

import android.content.Context;

import kr.co.pelnolin.finlab.utility.utils.SKSLog;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

public class SKSMasterConnect implements Runnable {

    private final String TAG = SKSMasterConnect.class.getSimpleName();

    private SKSMasterConnectListener listener;
    private Context context;

    private Thread thread;
    private String host;
    private int port;

    public SKSMasterConnect(Context context, String host, int port) {
        this.context = context;
        this.host = host;
        this.port = port;

        SKSLog.e("##### Master Server Info  : " + host + "/" + port);
    }

    public void setListener(SKSMasterConnectListener listener) {
        this.listener = listener;
    }

    public void start() {
        try {
            if (thread == null) {
                String threadName = TAG + StringUtil.getToDay2String("HHmmss");
                // Thread names carry the current HHmmss time; stop() clears the field so the next
                // start() builds a fresh thread.
                thread = new Thread(this, threadName);
            }
            // A finished thread is not alive, so start() is called again and throws; the catch
            // nulls the field and the following start() creates a new thread.
            if (!thread.isAlive()) {
                thread.start();
            }
        } catch (Exception e) {
            thread = null;
        }
    }

    public void stop() {
        try {
            if (thread != null) {
                // Interrupting only sets the flag; run() never checks it, so a blocking open or
                // read is not cut short here.
                thread.interrupt();
            }
        } catch (Exception e) {

        } finally {
            thread = null;
        }
    }

    @Override
    public void run() {
        SKSMasterSocket serverSocket = null;

        try {
            serverSocket = new SKSMasterSocket(context);
            serverSocket.setConnectTimeout(1000 * 10);
            serverSocket.setReadTimeout(1000 * 40);
            serverSocket.open(host, port);

            if (listener != null) {
                listener.OnConnect(serverSocket);
                return;
            }

        } catch (Exception e) {

        }

        if (listener != null) {
            // serverSocket is null if the SKSMasterSocket constructor threw, otherwise it is the
            // socket whose open failed.
            listener.OnConnectFail(serverSocket);
        }
    }

    public interface SKSMasterConnectListener {
        void OnConnect(SKSMasterSocket serverSocket);

        void OnConnectFail(SKSMasterSocket serverSocket);

        void OnDisConnect(SKSMasterSocket sslSocket, int type);
    }
}
