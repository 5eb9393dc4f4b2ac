/*
 * Passes web-view download requests to the web view's own download routine, logging every request
 * detail first.
 */
package kr.co.pelnolin.finlab.app.appiron;

import android.webkit.DownloadListener;

import kr.co.pelnolin.android.smartbranch.view.SKSWebView;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;

public class DownloadStartListener implements DownloadListener {

    /**
     * The view that started the download, passed back to SKSWebView.startDownload so the download
     * runs in its context.
     */
    public final SKSWebView webView;

    public DownloadStartListener(SKSWebView view) {
        webView = view;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

        SKSLog.e("########### onDownloadStart");
        SKSLog.e(new StringBuilder().append("########### url : ").append(url).toString());
        SKSLog.e(new StringBuilder().append("########### contentDisposition : ").append(contentDisposition).toString());
        SKSLog.e(new StringBuilder().append("########### mimetype : ").append(mimetype).toString());
        SKSLog.e(new StringBuilder().append("########### contentLength : ").append(contentLength).toString());
        // All five callback values go through unchanged; this listener neither filters nor alters
        // them.
        SKSWebView.startDownload(webView, url, userAgent, contentDisposition, mimetype, contentLength);
    }

}
