/*
 * Resolves a web page's JavaScript dialog as confirmed whenever its popup is clicked.
 */
package kr.co.pelnolin.finlab.app.appiron;

import android.webkit.JsResult;

import kr.co.pelnolin.android.smartbranch.view.SKSWebView;
import kr.co.pelnolin.finlab.utility.manager.DialogManager;

import org.json.JSONObject;

public class PopupConfirmListener implements DialogManager.SKSPopupListener {

    public final SKSWebView webView;
    public final JsResult jsResult;

    public PopupConfirmListener(SKSWebView webView, JsResult jsResult) {
        this.webView = webView;
        this.jsResult = jsResult;
    }

    @Override
    public void OnClickPopup(String tag, JSONObject params) {
        // Tag and params are not read, so every button confirms the dialog.
        jsResult.confirm();
    }

}
