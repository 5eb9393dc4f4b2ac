/*
 * Forwards each string the page passes to postMessage to the listener's registerScript. The string
 * is queued through scriptHandler, so the listener runs on the handler's thread rather than on the
 * JavaScript bridge thread.
 */
package kr.co.pelnolin.finlab.base.views.webview;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import kr.co.pelnolin.finlab.base.listener.SKSHybridWebViewListener;

public class SKSHybridJavascriptInterface1 {

    private SKSHybridWebViewListener listener;
    public void setWebViewListener(SKSHybridWebViewListener _listener) {
        this.listener = _listener;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, and
     * that thread is where registerScript runs.
     */
    Handler scriptHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = (String)msg.obj;

            // A message handled while no listener is set is dropped without notice.
            if (listener != null) {
                listener.registerScript(data);
            }
        }
    };

    @JavascriptInterface
    public void postMessage(String data) {
        Message message = scriptHandler.obtainMessage();
        message.obj = data;
        scriptHandler.sendMessage(message);
    }
}
