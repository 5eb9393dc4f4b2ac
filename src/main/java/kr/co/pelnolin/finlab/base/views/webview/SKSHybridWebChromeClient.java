/*
 * Passes WebView's WebChromeClient callbacks on to a single listener owned by the hosting screen.
 * Progress, window closing, JavaScript alerts and confirms, and file choosing go to the listener.
 * Prompts and before-unload fall back to default WebView behaviour. Windows the page asks to open
 * are never shown; their navigation is redirected into the original WebView. The three
 * openFileChooser overloads all funnel into one private method that reports whether camera capture
 * was requested.
 */
package kr.co.pelnolin.finlab.base.views.webview;

import android.app.Activity;
import android.net.Uri;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kr.co.pelnolin.finlab.utility.utils.SKSLog;

public class SKSHybridWebChromeClient extends WebChromeClient {

    private final String TAG = SKSHybridWebChromeClient.class.getSimpleName();

    public interface SKSHybridWebChromeClientListener {
        void onProgressChanged(int progress);
        void closeWindow();
        boolean  showAlert(WebView view, String url, String message, JsResult result);
        boolean  showConfirm(WebView view, String url, String message, JsResult result);
        void showFileUpload(ValueCallback<Uri> filePathCallback, boolean isCapture);

        void onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams);
    }

    private SKSHybridWebChromeClientListener listener;
    private Activity activity;

    /**
     * Alert, confirm, close and onShowFileChooser check the listener for null; onProgressChanged
     * and the openFileChooser path call it directly.
     */
    public SKSHybridWebChromeClient(Activity _activity, SKSHybridWebChromeClientListener _listener) {
        this.activity = _activity;
        this.listener   = _listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        listener.onProgressChanged(newProgress);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        SKSLog.e(">>>>>>>>>> onCreateWindow");
        final WebView parentView = view;
        // The child view is never attached to any layout; it only serves as the transport target
        // so the new-window request can complete.
        WebView childView = new WebView(view.getContext());
        childView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView v, String url) {
                // Any URL the new window tries to load is loaded in the parent instead, and
                // returning true keeps the child from loading it itself.
                parentView.loadUrl(url);
                return true;
            }
        });
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        // The child must be set on the transport before sendToTarget, or WebView has no view to
        // deliver the new window into.
        transport.setWebView(childView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onCloseWindow(WebView view) {
        SKSLog.e(">>>>>>>>>> onCloseWindow");

        super.onCloseWindow(view);
        if (listener != null) listener.closeWindow();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

        // When the listener returns true, it owns the dialog and must call confirm or cancel on
        // result, or the page's script stays blocked waiting for it.
        if (listener!=null) return  listener.showAlert(view, url, message, result);

        return super.onJsAlert(view, url, message, result);

    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

        if (listener!=null) return  listener.showConfirm(view, url, message, result);

        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

        SKSLog.e(">>>>>>>>>> onJsPrompt");
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {

        SKSLog.e(">>>>>>>>>> onJsBeforeUnload");
        return super.onJsBeforeUnload(view, url, message, result);
    }


    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        SKSLog.e(">>>>>>>>>> openFileChooser A");
        openFileChooser(uploadMsg, false);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        SKSLog.e(">>>>>>>>>> openFileChooser B : "+ acceptType);
        openFileChooser(uploadMsg, false);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        SKSLog.e(">>>>>>>>>> openFileChooser C : "+ acceptType + " / " + capture);
        // A capture of "camera" gives true; "user", an empty string or null gives false, since
        // equals is called on the literal.
        openFileChooser(uploadMsg, "camera".equals(capture));
    }

    private void openFileChooser(ValueCallback<Uri> uploadMsg, boolean isCapture) {

        SKSLog.e(">>>>>>>>>> openFileChooser");

        // This path hands over a callback that expects a single Uri, unlike the Uri array used by
        // onShowFileChooser.
        listener.showFileUpload(uploadMsg, isCapture);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

        SKSLog.e(">>>>>>>>>> onShowFileChooser");
        if (listener!=null) listener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        // Returning true tells WebView the chooser is handled here, so the listener is expected to
        // call filePathCallback exactly once, passing null on cancel.
        return true;
    }
}
