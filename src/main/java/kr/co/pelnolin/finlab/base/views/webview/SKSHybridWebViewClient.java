package kr.co.pelnolin.finlab.base.views.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

import kr.co.pelnolin.finlab.base.SKSHybridBaseManager;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;

public class SKSHybridWebViewClient
extends WebViewClient {

    private final String TAG = SKSHybridWebViewClient.class.getSimpleName();
    private Activity activity;
    private SKSHybridWebViewClientListener listener;

    public SKSHybridWebViewClient(Activity activity, SKSHybridWebViewClientListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Intent.URI_INTENT_SCHEME parses the intent: URI format. Clearing the component and the
     * selector leaves resolution to the action, data and package in the URI instead of a class
     * named there.
     */
    private static Intent parseExternalIntent(String url) throws URISyntaxException {
        final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    /**
     * Returns true when the URL was consumed here and the WebView must not load it.
     */
    private boolean handleUri(WebView webView, final Uri uri) {

        String url = uri.toString();

        String scheme = uri.getScheme();
        String host = uri.getHost();
        String lastPath = uri.getLastPathSegment();
        String query = uri.getQuery();

        SKSLog.d(TAG, "##### scheme : " + scheme);
        SKSLog.d(TAG, "##### host : " + host);
        SKSLog.d(TAG, "##### query : " + query);
        SKSLog.d(TAG, "##### lastPath : " + lastPath);
        SKSLog.d(TAG, "##### handleUri : " + url);

        if ("app".equals(scheme)) {

            if ("open".equals(host)) {
                if (listener != null) {
                    listener.actionOpen(query);
                }
            } else if ("close".equals(host)) {
                if (listener != null) {
                    listener.actionClose();
                }
            }

            return true;

        } else if (url.contains("https://www.facebook.com/dialog/return/close")) {
            listener.closeWindow();

            return true;
        } else if (url.contains(".pdf")) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                activity.startActivity(intent);
            } catch (final ActivityNotFoundException e) {
                SKSLog.d(TAG, "##### no activity for : " + url);
            }
            return true;
        } else if ("error".equals(scheme)) {

            SKSHybridBaseManager.getInstance().closeHybrid(activity);
            return true;

        } else if ("testwealth".equals(scheme)) {

            try {
                final Intent intent = parseExternalIntent(url);
                final PackageManager pm = webView.getContext().getPackageManager();
                // A launch intent serves as the check that the target package is installed. If
                // there is none, or anything throws, the URL is still consumed and nothing
                // happens.
                final Intent appIntent = pm.getLaunchIntentForPackage(intent.getPackage());

                if (appIntent != null) {
                    webView.getContext().startActivity(intent);
                }
            } catch (final Exception e) {

            }

            return true;

        } else if ("intent".equals(scheme)) {

            try {
                final Intent intent = parseExternalIntent(url);
                final PackageManager pm = webView.getContext().getPackageManager();
                final Intent appIntent = pm.getLaunchIntentForPackage(intent.getPackage());

                if (appIntent != null) {
                    webView.getContext().startActivity(intent);
                }
                else {
                    // app not installed: open its store page
                    final String packageName = intent.getPackage();
                    final Intent goMarket = new Intent(Intent.ACTION_VIEW);
                    goMarket.setData(Uri.parse("market://details?id=" + packageName));
                    webView.getContext().startActivity(goMarket);
                }
            } catch (final Exception e) {

            }

            return true;
        } else if ("market".equals(scheme)) {
            try {

                Intent intent = parseExternalIntent(url);

                if (intent != null) {
                    webView.getContext().startActivity(intent);
                }

                // When parsing or launching fails, false is returned so the WebView handles the
                // market URL itself.
                return true;
            } catch (final URISyntaxException | ActivityNotFoundException e) {
                return false;
            }

        } else if ("tel".equals(scheme)) {
            try {

                // The tel URL is opened with ACTION_VIEW, and false is returned on failure.
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                webView.getContext().startActivity(intent);

                return true;
            } catch (final Exception e) {
                return false;
            }

        }

        // Ordinary URLs fall through, so the WebView loads them normally.
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {

        if (handleUri(webView, Uri.parse(url))) {
            return true;
        }

        return super.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        super.onPageFinished(view, url);

        // The listener must be non-null here, since it is called without a check.
        listener.hideProgressBar();
    }

    @Override
    public void onLoadResource(WebView view, String url) {

        super.onLoadResource(view, url);
    }

    /**
     * SKSHybridWebView implements this interface, and this client calls it for open, close and
     * progress events.
     */
    public interface SKSHybridWebViewClientListener {

        void showProgressBar();

        void hideProgressBar();

        void actionOpen(String data);

        void actionClose();

        void closeWindow();
    }
}
