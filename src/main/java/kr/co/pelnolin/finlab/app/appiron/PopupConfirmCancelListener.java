/*
 * Turns a popup's button code into the answer to a web page's JavaScript dialog.
 */
package kr.co.pelnolin.finlab.app.appiron;

import android.webkit.JsResult;

import kr.co.pelnolin.android.smartbranch.view.SKSWebView;
import kr.co.pelnolin.finlab.utility.manager.DialogManager;

import org.json.JSONObject;

public class PopupConfirmCancelListener implements DialogManager.SKSPopupListener {

    public final SKSWebView webView;
    /**
     * Must be resolved exactly once, by either confirm or cancel, to release the page's waiting
     * dialog.
     */
    public final JsResult jsResult;

    public PopupConfirmCancelListener(SKSWebView webView, JsResult jsResult) {
        this.webView = webView;
        this.jsResult = jsResult;
    }

    @Override
    public void OnClickPopup(String tag, JSONObject params) {
        boolean bResult = false;
        try {
            bResult = params.getString("cd").equals("1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A "cd" of "1" confirms, so the page's dialog returns true; any other value, a missing
        // key or null params cancels it.
        if (bResult) {
            jsResult.confirm();
        } else {
            jsResult.cancel();
        }
    }

}
