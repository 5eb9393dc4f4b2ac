/*
 * Forwards WebView browser-chrome events to the WebChromeCallbacks listener given at construction,
 * which is an SKSWebView in this code. Progress, window creation and closing, JavaScript alert and
 * confirm dialogs, and file chooser requests all go to that listener. Prompt and before-unload
 * dialogs are only logged and then get the default handling. Only the alert and confirm paths
 * accept a null listener, falling back to the default dialogs; every other callback needs one.
 */
package kr.co.pelnolin.android.smartbranch.view;

import android.net.Uri;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import kr.co.pelnolin.finlab.app.appiron.WebChromeCallbacks;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;

/**
 * Webview Chrome Client 커스터마이징
 */
public class SKSWebChromeClient extends WebChromeClient {
	
	private final String simpleName			= SKSWebChromeClient.class.getSimpleName();
	
	private WebChromeCallbacks chromeListener;
	
	public SKSWebChromeClient(WebChromeCallbacks listener) {
		chromeListener						= listener;
	}
	
	/* (non-Javadoc)
	 * @see android.webkit.WebChromeClient#onProgressChanged(android.webkit.WebView, int)
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		chromeListener.onProgress(newProgress);
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebChromeClient#onCreateWindow(android.webkit.WebView, boolean, boolean, android.os.Message)
	 */
	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		// Returning true tells WebView that a new window will be supplied later. The listener must
		// eventually put a WebView into the message's WebViewTransport and send it, as
		// WindowPopupView.setCreateWindow does.
		chromeListener.onCreateWindow(resultMsg);
		return true;
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebChromeClient#onCloseWindow(android.webkit.WebView)
	 */
	@Override
	public void onCloseWindow(WebView window) {
		super.onCloseWindow(window);
		chromeListener.onCloseWindow(window);
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		// With no listener, the default handling lets WebView show its own alert.
		if (chromeListener != null) {
			return chromeListener.onJsAlert(view, url, message, result);
		}
		return super.onJsAlert(view, url, message, result);
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		if (chromeListener != null) {
			return chromeListener.onJsConfirm(view, url, message, result);
		}
		return super.onJsConfirm(view, url, message, result);
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		SKSLog.d("TEST", "##### onJsPrompt");
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
		SKSLog.d("TEST", "##### onJsBeforeUnload");
		return super.onJsBeforeUnload(view, url, message, result);
	}
	
	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		SKSLog.e(">>>>>>>>>> openFileChooser A");
		openChooser(uploadMsg, false);
	}
	
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		SKSLog.e(">>>>>>>>>> openFileChooser B : " + acceptType);
		openChooser(uploadMsg, false);
	}
	
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		SKSLog.e(">>>>>>>>>> openFileChooser C : " + acceptType + " / " + capture);
		// Only a capture value of exactly "camera" turns on camera mode; null or any other text
		// gives false.
		openChooser(uploadMsg, "camera".equals(capture));
	}

	private void openChooser(ValueCallback<Uri> uploadMsg, boolean chooseCamera) {
		chromeListener.openFileChooser(uploadMsg, chooseCamera);
	}
	
	@Override
	public boolean onShowFileChooser( WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams ) {
		SKSLog.e(">>>>>>>>>>>>> onShowFileChooser");
		// Returning true below commits to invoking filePathCallback, so the listener must call it,
		// with null when nothing is chosen.
		chromeListener.onShowFileChooser(filePathCallback, fileChooserParams);
		return true;
	}

}
