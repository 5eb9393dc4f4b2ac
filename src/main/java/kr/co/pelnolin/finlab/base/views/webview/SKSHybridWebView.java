/*
 * Sets up a WebView for a hybrid app: JavaScript, DOM storage, no cache, file and content access,
 * popup windows, a download handler and two JavaScript bridges. It routes callbacks from its own
 * WebViewClient and WebChromeClient to native code. Page alerts and confirms become DialogManager
 * dialogs, open and close actions go to the registered listener, and file choosers go to the
 * hosting SKSHybridBaseActivity. Native code answers the page by loading
 * "javascript:callback('...')" URLs whose payload is converted with StringUtil.bytArrayToHex. The
 * context passed in must be an Activity, and setWebViewListener can only be called after
 * construction because the bridges are created in initWebview.
 */
package kr.co.pelnolin.finlab.base.views.webview;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import kr.co.pelnolin.finlab.base.SKSHybridBaseManager;
import kr.co.pelnolin.finlab.base.activity.SKSHybridBaseActivity;
import kr.co.pelnolin.finlab.base.listener.SKSHybridWebViewListener;
import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.utility.manager.DialogManager;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONObject;

/**
 * The view is itself the listener for both of its clients, so their callbacks arrive in the
 * methods at the bottom of this class.
 */
public class SKSHybridWebView
extends WebView
implements
SKSHybridWebChromeClient.SKSHybridWebChromeClientListener,
SKSHybridWebViewClient.SKSHybridWebViewClientListener {

    /**
     * Set by casting the constructor's context, then used for dialogs, downloads, toasts,
     * finishing and file choosers.
     */
    private Activity activity;

    private SKSHybridWebViewClient webViewClient;
    private SKSHybridWebChromeClient webChromeClient;
    private SKSHybridJavascriptInterface1 javascriptInterface1;
    private SKSHybridJavascriptInterface2 javascriptInterface2;

    private SKSHybridBaseActivity parentActivity;
    /**
     * Null until setWebViewListener is called, and actionOpen and actionClose do nothing while it
     * is null.
     */
    private SKSHybridWebViewListener webViewListener;

    public SKSHybridWebView(Context context) {
        super(context);
        initWebview(context);
    }

    public SKSHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebview(context);
    }

    public SKSHybridWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebview(context);
    }

    private void initWebview(Context context) {

        // The context must be an Activity, or this cast throws ClassCastException and construction
        // fails.
        activity = (Activity)context;

        WebSettings set = getSettings();

        set.setJavaScriptEnabled(true);
        set.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network instead of using cached copies.
        set.setCacheMode(WebSettings.LOAD_NO_CACHE);
        set.setUseWideViewPort(true);
        set.setSupportMultipleWindows(true);
        set.setJavaScriptCanOpenWindowsAutomatically(true);
        set.setAllowFileAccess(true);
        set.setAllowContentAccess(true);

        // This applies from API 15 up and fixes page text zoom at 100 percent.
        if(Build.VERSION.SDK_INT > 14) {
            set.setTextZoom(100);
        }

        // Remote debugging of WebView contents is switched on only when no handshake is used and
        // the device runs API 19 or later. The setting is static, so it affects every WebView in
        // the process.
        if(!SKSHybridBaseManager.getInstance().isUseHandshake()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        setDownloadListener(new DownloadListener()
        {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                SKSLog.e("########### onDownloadStart");
                SKSLog.e("########### url : " + url);
                SKSLog.e("########### contentDisposition : " + contentDisposition);
                SKSLog.e("########### mimetype : " + mimetype);
                SKSLog.e("########### contentLength : " + contentLength);

                // The raw URL is passed on, and downloadResource strips its prefix itself.
                downloadResource(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });

        // Both clients get this view as their listener, so their events come back to the overrides
        // below.
        webViewClient = new SKSHybridWebViewClient(activity, this);
        webChromeClient = new SKSHybridWebChromeClient(activity, this);
        javascriptInterface1 = new SKSHybridJavascriptInterface1();
        javascriptInterface2 = new SKSHybridJavascriptInterface2();

        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
        // The page's JavaScript sees these bridges as the window objects SKSHybrid and SKSHybrid2.
        addJavascriptInterface(javascriptInterface1, "SKSHybrid");
        addJavascriptInterface(javascriptInterface2, "SKSHybrid2");

        // Returning true consumes the long press, so the WebView's default long-press handling
        // does not start.
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    public void setParentActivity(SKSHybridBaseActivity parentActivity) {
        this.parentActivity = parentActivity;
    }

    /**
     * The same listener goes to the view and to both bridges, so open and close requests reach the
     * same handler whether they come from a URL or from JavaScript. Passing null clears all three.
     */
    public void setWebViewListener(SKSHybridWebViewListener listener) {
        this.webViewListener = listener;
        this.javascriptInterface1.setWebViewListener(listener);
        this.javascriptInterface2.setWebViewListener(listener);
    }

    /**
     * Turns a WebView download into a DownloadManager request with a completion notification. Any
     * exception along the way, for example from a short URL or a null content disposition, is
     * caught and shown as a "Download Failed" toast.
     */
    private void downloadResource(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        try {
            // the first five characters of the url are a prefix and are dropped
            SKSLog.e("url : " + url.substring(5));

            Uri source = Uri.parse(url.substring(5));

            DownloadManager.Request request = new DownloadManager.Request(source);

            request.setMimeType(mimeType);
            request.addRequestHeader("User-Agent", userAgent);
            request.setDescription("Downloading file");

            // Only the exact text "inline; filename=" is removed, and then the quotes. For
            // example, inline; filename="report.pdf" becomes "report.pdf" and then report.pdf.
            String filename = contentDisposition.replace("inline; filename=", "");
            SKSLog.e("fileName : " + filename);
            filename = filename.replaceAll("\"", "");
            SKSLog.e("fileName : " + filename);

            request.setTitle(filename);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The file goes into the public Downloads directory under the name found above.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

            DownloadManager manager = (DownloadManager)activity.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);

            Toast.makeText(activity.getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "Download Failed", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Every load is wrapped so that exceptions are swallowed. Because all the send and add helpers
     * go through here, a failed load simply does nothing.
     */
    @Override
    public void loadUrl(String s) {

        try {
            super.loadUrl(s);
        } catch (Exception e) {

        }
    }

    /**
     * View.post queues the load on the UI thread, so this can be called from threads that may not
     * touch the WebView directly.
     */
    private void postLoadUrl(final String s) {
        try {
            super.post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty script is skipped, and otherwise it runs as a javascript: URL in the current
     * page.
     */
    public void addScript(String script) {

        try {

            if (!StringUtil.isNullOrEmpty(script)) {
                this.loadUrl("javascript:" + script);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Renders the text as HTML in UTF-8 with null base and history URLs.
     */
    public void loadHtmlText(String text) {

        try {
            this.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
        } catch (Exception e) {

        }
    }

    /**
     * The body's bytes, in the platform default charset, are converted with
     * StringUtil.bytArrayToHex and passed as one single-quoted argument, so the page callback must
     * decode it. An empty body sends nothing, and the callback name is not checked.
     */
    public void sendFmsData(String callback, String bodyData) {

        try {

            if (!StringUtil.isNullOrEmpty(bodyData)) {
                this.loadUrl("javascript:" + callback + "('" + StringUtil.bytArrayToHex(bodyData.getBytes()) + "')");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds the same call as sendFmsData.
     */
    public void sendRdsData(String callback, String bodyData) {

        try {

            if (!StringUtil.isNullOrEmpty(bodyData)) {
                this.loadUrl("javascript:" + callback + "('" + StringUtil.bytArrayToHex(bodyData.getBytes()) + "')");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Calls the named page function with no arguments, or does nothing when the name is null or
     * empty.
     */
    public void sendWebviewOnlyCallBack(String callback) {
        try {

            if (!StringUtil.isNullOrEmpty(callback)) {
                this.loadUrl("javascript:" + callback + "()");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like sendFmsData, this sends nothing when the body is null or empty.
     */
    public void sendWebviewCallBack(String callback, String body) {

        try {

            if (!StringUtil.isNullOrEmpty(body)) {
                this.loadUrl("javascript:" + callback + "('" + StringUtil.bytArrayToHex(body.getBytes()) + "')");
            }
        } catch (Exception e) {

        }
    }

    /**
     * There is no empty check here. A null body throws inside the try, so nothing is sent.
     */
    public void sendWebviewCallBackJson(String callback, JSONObject body) {

        try {
            this.loadUrl("javascript:" + callback + "('" + StringUtil.bytArrayToHex(body.toString().getBytes()) + "')");
        } catch (Exception e) {

        }
    }

    /**
     * Same payload as sendWebviewCallBackJson, but posted through postLoadUrl so callers off the
     * UI thread can use it.
     */
    public void sendPostWebviewCallBackJson(String callback, JSONObject body) {

        try {
            this.postLoadUrl("javascript:" + callback + "('" + StringUtil.bytArrayToHex(body.toString().getBytes()) + "')");
        } catch (Exception e) {

        }
    }

    /**
     * The progress hooks are empty, although SKSHybridWebViewClient still calls hideProgressBar
     * when each page finishes.
     */
    @Override
    public void onProgressChanged(int newProgress) {
    }

    @Override
    public void showProgressBar() {
    }

    @Override
    public void hideProgressBar() {
    }

    /**
     * Replaces the page's alert with a DialogManager alert. Returning true tells the WebView not
     * to show its own dialog, and the page stays blocked until the popup click calls
     * result.confirm().
     */
    @Override
    public boolean showAlert(WebView webView, String url, String message, final JsResult result) {

        JSONObject obj = new JSONObject();

        try {
            obj.put(SKSHybridParamDef.PARAM_BODY, message);
            obj.put(SKSHybridParamDef.PARAM_CALLBACK, "local");
            obj.put(SKSHybridParamDef.PARAM_RANDOM, "r");

            DialogManager.showAlert(activity, obj, new DialogManager.SKSPopupListener() {
                @Override
                public void OnClickPopup(String callback, JSONObject data) {
                    result.confirm();
                }
            });

        } catch (Exception e) {

        }

        return true;
    }

    @Override
    public boolean showConfirm(WebView webView, String url, String message, final JsResult result) {

        JSONObject obj = new JSONObject();

        try {
            obj.put(SKSHybridParamDef.PARAM_BODY, message);
            obj.put(SKSHybridParamDef.PARAM_CALLBACK, "local");
            obj.put(SKSHybridParamDef.PARAM_RANDOM, "r");

            DialogManager.showConfirm(activity, obj, new DialogManager.SKSPopupListener() {
                @Override
                public void OnClickPopup(String callback, JSONObject data) {

                    String code = "";
                    try {
                        // If the popup data has no code, code stays "" and the branch below
                        // cancels.
                        code = data.getString(SKSHybridParamDef.PARAM_CODE);
                    } catch (Exception e) {

                    }


                    // Only the code "1" confirms, and any other value, including a missing one,
                    // makes the page's confirm() return false.
                    if(code.equals("1")) {
                        result.confirm();
                    }
                    else {
                        result.cancel();
                    }
                }
            });

        } catch (Exception e) {

        }

        return true;
    }

    @Override
    public void closeWindow() {

        // This finishes the whole hosting activity, not just this view. SKSHybridWebViewClient
        // calls it for the Facebook dialog close URL.
        activity.finish();
    }

    @Override
    public void actionClose() {

        if(webViewListener != null) {
            webViewListener.actionClose();
        }
    }

    @Override
    public void actionOpen(String data) {

        if(webViewListener != null) {
            webViewListener.actionOpen(data);
        }
    }

    /**
     * The hosting activity must be an SKSHybridBaseActivity for this cast to succeed.
     */
    @Override
    public void showFileUpload(ValueCallback<Uri> uploadMsg, boolean IsCapture) {

        ((SKSHybridBaseActivity)activity).showFileUpload(uploadMsg, IsCapture);
    }

    @Override
    public void onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

        ((SKSHybridBaseActivity)activity).onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
