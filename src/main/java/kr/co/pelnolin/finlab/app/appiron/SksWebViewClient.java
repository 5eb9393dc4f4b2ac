/*
 * WebViewClient that intercepts navigations by URL scheme and reports finished pages and load
 * errors to a PopupActionListener. Both shouldOverrideUrlLoading overloads pass the URL to
 * handleUri. When handleUri returns true the WebView does not load the URL; otherwise the default
 * behaviour applies. sksapp URLs go straight to the SchemeRouter singleton, intent and market URLs
 * are launched as browsable intents, and tel URLs open through ACTION_VIEW.
 */
package kr.co.pelnolin.finlab.app.appiron;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

import kr.co.pelnolin.finlab.utility.utils.SKSLog;

public class SksWebViewClient extends WebViewClient {

    private final String tag = SksWebViewClient.class.getSimpleName();

    private Context context;
    private PopupActionListener pageListener;

    public SksWebViewClient(Context context, PopupActionListener pageListener) {
        this.context = context;
        this.pageListener = pageListener;
    }

    /**
     * Adding CATEGORY_BROWSABLE and clearing the explicit component and selector means the intent
     * can only resolve to activities that accept browsable intents, not to a component named by
     * the page.
     */
    private static void limitToBrowsable(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
    }

    private boolean handleUri(WebView webView, final Uri uri) {
        String urlStr = uri.toString();
        String scheme = uri.getScheme();

        SKSLog.d(tag, "##### handleUri : " + urlStr);
        SKSLog.d(tag, "##### scheme : " + scheme);
        SKSLog.d(tag, "##### host : " + uri.getHost());
        SKSLog.d(tag, "##### query : " + uri.getQuery());

        if ("sksapp".equals(scheme)) {
            // Marked as launched from the app, so the router sends #luanchMode "sksapp";
            // handleScheme clears the pending value at once.
            SchemeRouter.getInstance().setPendingScheme(urlStr, true);
            SchemeRouter.getInstance().handleScheme(context);
            return true;
        } else if ("intent".equals(scheme)) {
            try {
                Intent intent = Intent.parseUri(urlStr, Intent.URI_INTENT_SCHEME);
                limitToBrowsable(intent);
                // Used only as an install check: a null result means the target package has no
                // launch entry, so the market details page for that package is opened instead.
                Intent launchIntent = webView.getContext().getPackageManager().getLaunchIntentForPackage(intent.getPackage());

                if(launchIntent != null){
                    webView.getContext().startActivity(intent);
                }else {
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
                    webView.getContext().startActivity(marketIntent);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                // Parse and launch failures also return true, so an intent URL is never loaded as
                // a page.
                return true;
            }
        } else if ("market".equals(scheme)) {
            try {
                final Intent intent = Intent.parseUri(urlStr, Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    limitToBrowsable(intent);
                    webView.getContext().startActivity(intent);
                }
                return true;
            } catch (URISyntaxException e) {
                // A URISyntaxException falls through to the final return false, and the WebView
                // then handles the market URL itself.
                e.printStackTrace();
            }
        } else if ("tel".equals(scheme)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
                webView.getContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                // If the dial intent cannot be started, the tel URL also falls through to false.
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Called from API 24 onward with a request object; it uses handleUri in the same way as the
     * string overload.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, final WebResourceRequest request) {
        final Uri uri = request.getUrl();
        SKSLog.e(">>>>>>>> a shouldOverrideUrlLoading : " + uri.toString());

        if (handleUri(webView, uri)) {
            return true;
        }

        return super.shouldOverrideUrlLoading(webView, request);
    }

    /**
     * String-based callback used on devices below API 24; it goes through the same handleUri.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, final String urlStr) {
        final Uri uri = Uri.parse(urlStr);
        SKSLog.e(">>>>>>>> b shouldOverrideUrlLoading : " + uri.toString());

        if (handleUri(webView, uri)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, urlStr);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        SKSLog.w("TEST", "##### onPageFinished");

        // Runs after each finished page load; pageListener must be non-null, because the
        // constructor does not check it.
        pageListener.onSettingClick();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        SKSLog.e("TEST", "##### old onReceivedError : " + errorCode + " / " + description);
        pageListener.onSettingClick();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);

        SKSLog.e("TEST", "##### new onReceivedError : " + error.getErrorCode() + " / " + error.getDescription() + " / " + request.getUrl().toString());
        pageListener.onSettingClick();
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);

        SKSLog.e("TEST", "##### onReceivedHttpError : ");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        SKSLog.e("TEST", "##### onReceivedSslError : " + error.getPrimaryError());

        // The default implementation cancels the load, so a page with an SSL error does not
        // continue.
        super.onReceivedSslError(view, handler, error);

    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);

    }
}
