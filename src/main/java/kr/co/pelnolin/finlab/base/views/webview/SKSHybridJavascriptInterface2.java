/*
 * Receives strings posted from page JavaScript and turns each one into a call on the listener.
 * postMessage queues the raw text on scriptHandler, and handleMessage later splits it into a
 * four-character action key and optional JSON options. It then calls the listener method whose
 * name ends with that key. All parsing and dispatch happen on the thread whose looper the handler
 * was bound to, not on the JavaScript bridge thread. Every failure along the way is caught and
 * printed, so the page never gets a result or error back through this path.
 */
package kr.co.pelnolin.finlab.base.views.webview;

import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import kr.co.pelnolin.finlab.base.listener.SKSHybridWebViewListener;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;

import org.json.JSONObject;

public class SKSHybridJavascriptInterface2 {

    /**
     * Read on the handler thread at dispatch time, so a listener set after a message is posted but
     * before it is handled still receives it.
     */
    private SKSHybridWebViewListener listener;
    public void setWebViewListener(SKSHybridWebViewListener _listener) {
        this.listener = _listener;
    }

    /**
     * Created with the no-argument constructor, the handler binds to the looper of the thread that
     * constructs this object, and every listener action runs on that thread.
     */
    Handler scriptHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // One try block covers the whole message, so any exception from parsing or from a
            // listener action ends handling of that message only.
            try {
                String data = (String)msg.obj;

                // Message format: 4-character action key followed by optional JSON options
                String actionKey = data.subSequence(0, 4).toString();
                // Everything after the key; empty when data is exactly four characters. Data
                // shorter than four characters, or null, has already thrown on the key extraction
                // above and gone straight to the catch block.
                String jsonData = data.subSequence(4, data.length()).toString();

                // Only reached once the key extraction above has succeeded, so at this point the
                // length is already at least four.
                if (data.length() >= 4) {
                    actionKey = data.subSequence(0, 4).toString();
                }

                JSONObject options = null;
                // Options are parsed only when text follows the key, so a bare key such as "A005"
                // leaves options null and each action method must accept null. For
                // "A001{\"id\":1}" the key is "A001" and options holds id 1. Trailing text that is
                // not a JSON object throws JSONException, and no action runs.
                if (data.length() > 4) {
                    jsonData = data.subSequence(4, data.length()).toString();
                    options = new JSONObject(jsonData);
                }
                // The raw message and the parsed key are logged for every message, including those
                // whose key matches no branch below.
                SKSLog.e("[" + data + "]");
                if (options != null) {
                    SKSLog.e("actionKey : [" + actionKey + "][" + options.toString() + "]");
                } else {
                    SKSLog.e("actionKey : [" + actionKey + "]");
                }

                // Keys compare exactly and case-sensitively, so "a001" or a key with a leading
                // space matches nothing and is ignored after logging. The listener is not
                // null-checked here: with no listener set, the call throws NullPointerException,
                // which the catch block swallows.
                if (actionKey.equals("A000")) {
                    listener.actionA000(options);
                } else if (actionKey.equals("A001")) {
                    listener.actionA001(options);
                } else if (actionKey.equals("A002")) {
                    listener.actionA002(options);
                } else if (actionKey.equals("A003")) {
                    listener.actionA003(options);
                } else if (actionKey.equals("A004")) {
                    listener.actionA004(options);
                } else if (actionKey.equals("A005")) {
                    listener.actionA005(options);
                } else if (actionKey.equals("A006")) {
                    listener.actionA006(options);
                } else if (actionKey.equals("A007")) {
                    listener.actionA007(options);
                } else if (actionKey.equals("A008")) {
                    listener.actionA008(options);
                } else if (actionKey.equals("A009")) {
                    listener.actionA009(options);
                } else if (actionKey.equals("A010")) {
                    listener.actionA010(options);
                } else if (actionKey.equals("A011")) {
                    listener.actionA011(options);
                } else if (actionKey.equals("A012")) {
                    listener.actionA012(options);
                } else if (actionKey.equals("A013")) {
                    listener.actionA013(options);
                } else if (actionKey.equals("A014")) {
                    listener.actionA014(options);
                } else if (actionKey.equals("A015")) {
                    listener.actionA015(options);
                } else if (actionKey.equals("A016")) {
                    listener.actionA016(options);
                } else if (actionKey.equals("A017")) {
                    listener.actionA017(options);
                } else if (actionKey.equals("A018")) {
                    listener.actionA018(options);
                } else if (actionKey.equals("A019")) {
                    listener.actionA019(options);
                } else if (actionKey.equals("A020")) {
                    listener.actionA020(options);
                } else if (actionKey.equals("A021")) {
                    listener.actionA021(options);
                } else if (actionKey.equals("A022")) {
                    listener.actionA022(options);
                } else if (actionKey.equals("A023")) {
                    listener.actionA023(options);
                } else if (actionKey.equals("A024")) {
                    listener.actionA024(options);
                } else if (actionKey.equals("A025")) {
                    listener.actionA025(options);
                } else if (actionKey.equals("A026")) {
                    listener.actionA026(options);
                } else if (actionKey.equals("A027")) {
                    listener.actionA027(options);
                } else if (actionKey.equals("A028")) {
                    listener.actionA028(options);
                } else if (actionKey.equals("A029")) {
                    listener.actionA029(options);
                } else if (actionKey.equals("A030")) {
                    listener.actionA030(options);
                } else if (actionKey.equals("A031")) {
                    listener.actionA031(options);
                } else if (actionKey.equals("A032")) {
                    listener.actionA032(options);
                } else if (actionKey.equals("A033")) {
                    listener.actionA033(options);
                } else if (actionKey.equals("A034")) {
                    listener.actionA034(options);
                } else if (actionKey.equals("A035")) {
                    listener.actionA035(options);
                } else if (actionKey.equals("A036")) {
                    listener.actionA036(options);
                } else if (actionKey.equals("A037")) {
                    listener.actionA037(options);
                } else if (actionKey.equals("A038")) {
                    listener.actionA038(options);
                } else if (actionKey.equals("A039")) {
                    listener.actionA039(options);
                } else if (actionKey.equals("A040")) {
                    listener.actionA040(options);
                } else if (actionKey.equals("A041")) {
                    listener.actionA041(options);
                } else if (actionKey.equals("A042")) {
                    listener.actionA042(options);
                } else if (actionKey.equals("A043")) {
                    listener.actionA043(options);
                } else if (actionKey.equals("A044")) {
                    listener.actionA044(options);
                } else if (actionKey.equals("A045")) {
                    listener.actionA045(options);
                } else if (actionKey.equals("A046")) {
                    listener.actionA046(options);
                } else if (actionKey.equals("A047")) {
                    listener.actionA047(options);
                } else if (actionKey.equals("A048")) {
                    listener.actionA048(options);
                } else if (actionKey.equals("A049")) {
                    listener.actionA049(options);
                } else if (actionKey.equals("A050")) {
                    listener.actionA050(options);
                } else if (actionKey.equals("A051")) {
                    listener.actionA051(options);
                } else if (actionKey.equals("A052")) {
                    listener.actionA052(options);
                } else if (actionKey.equals("A053")) {
                    listener.actionA053(options);
                } else if (actionKey.equals("A054")) {
                    listener.actionA054(options);
                } else if (actionKey.equals("A055")) {
                    listener.actionA055(options);
                } else if (actionKey.equals("A056")) {
                    listener.actionA056(options);
                } else if (actionKey.equals("A057")) {
                    listener.actionA057(options);
                } else if (actionKey.equals("A058")) {
                    listener.actionA058(options);
                } else if (actionKey.equals("A059")) {
                    listener.actionA059(options);
                } else if (actionKey.equals("A060")) {
                    listener.actionA060(options);
                } else if (actionKey.equals("A061")) {
                    listener.actionA061(options);
                } else if (actionKey.equals("A062")) {
                    listener.actionA062(options);
                } else if (actionKey.equals("A063")) {
                    listener.actionA063(options);
                } else if (actionKey.equals("A064")) {
                    listener.actionA064(options);
                } else if (actionKey.equals("A065")) {
                    listener.actionA065(options);
                } else if (actionKey.equals("A066")) {
                    listener.actionA066(options);
                } else if (actionKey.equals("A067")) {
                    listener.actionA067(options);
                } else if (actionKey.equals("A068")) {
                    listener.actionA068(options);
                } else if (actionKey.equals("A069")) {
                    listener.actionA069(options);
                } else if (actionKey.equals("A070")) {
                    listener.actionA070(options);
                } else if (actionKey.equals("A071")) {
                    listener.actionA071(options);
                } else if (actionKey.equals("A072")) {
                    listener.actionA072(options);
                } else if (actionKey.equals("A073")) {
                    listener.actionA073(options);
                } else if (actionKey.equals("A079")) {
                    listener.actionA079(options);
                } else if (actionKey.equals("A080")) {
                    listener.actionA080(options);
                }

            } catch (Exception e) {
                // Reached for short or null input, malformed JSON, a missing listener, or an
                // exception thrown inside a listener action. The stack trace is printed, the
                // message is discarded, and the next queued message is handled normally.
                e.printStackTrace();
            }
        }
    };

    @JavascriptInterface
    public void postMessage(String data) {
        // Returns to JavaScript as soon as the message is queued, before the action runs. Messages
        // posted in order are handled in that order because they share one handler queue.
        Message message = scriptHandler.obtainMessage();
        message.obj = data;
        scriptHandler.sendMessage(message);
    }
}
