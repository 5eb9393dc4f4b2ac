/*
 * Configures a WebView for the hybrid app and serves as the listener for its own chrome client,
 * turning page events into app behaviour. init sets JavaScript, storage, no-cache and multi-window
 * settings. It then installs a web view client, an SKSWebChromeClient that points back at this
 * view, a download listener and a long-click suppressor. Alerts and confirms become DialogManager
 * popups, and progress drives an optional ProgressBar. Window, close and file-chooser requests go
 * to the BaseActvity set through setParentActivity. Back navigation is blocked on the main index
 * page of whichever server type SKSHybridBaseManager reports.
 */
package kr.co.pelnolin.android.smartbranch.view;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import kr.co.pelnolin.android.smartbranch.activity.common.BaseActvity;
import kr.co.pelnolin.finlab.app.appiron.DownloadStartListener;
import kr.co.pelnolin.finlab.app.appiron.PopupActionListener;
import kr.co.pelnolin.finlab.app.appiron.PopupConfirmCancelListener;
import kr.co.pelnolin.finlab.app.appiron.PopupConfirmListener;
import kr.co.pelnolin.finlab.app.appiron.SksWebViewClient;
import kr.co.pelnolin.finlab.app.appiron.SuppressLongClickListener;
import kr.co.pelnolin.finlab.app.appiron.WebChromeCallbacks;
import kr.co.pelnolin.finlab.base.SKSHybridBaseManager;
import kr.co.pelnolin.finlab.utility.manager.DialogManager;

import org.json.JSONObject;

/**
 * 웹뷰 설정 및 커스터마이징
 */
public class SKSWebView extends WebView implements WebChromeCallbacks, PopupActionListener {
	
	private SksWebViewClient webViewClient;
	private SKSWebChromeClient chromeClient;
	/**
	 * Optional; every use checks for null, so a view with no bar simply shows no progress.
	 */
	private ProgressBar progressBar									= null;
	
	/**
	 * The constructing Context cast to Activity, used for the download service, toasts and
	 * dialogs.
	 */
	private Activity activity;
	/**
	 * Set after construction; receives window, close and file-chooser requests.
	 */
	private BaseActvity parentActivity;
	
	public SKSWebView(Context context) {
		super(context);
		init(context);
	}
	
	public SKSWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SKSWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// In the layout editor setup stops here, so the Activity cast below is never reached.
		if(isInEditMode()) {
			return;
		}
		
		// The context must be an Activity; any other Context throws ClassCastException during
		// construction.
		activity										= (Activity) context;
		
		WebSettings settings							= getSettings();
		
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		// setMixedContentMode exists from API 21; older versions keep the platform default.
		if(Build.VERSION.SDK_INT >= 21) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		
		settings.setUseWideViewPort(true);
		// Together with automatic window opening below, this makes window.open reach
		// onCreateWindow instead of loading in this view.
		settings.setSupportMultipleWindows(true);
		
		
		if(Build.VERSION.SDK_INT > 14) {
			// Keeps text at 100% so the system font-size setting does not rescale pages.
			settings.setTextZoom(100);
		}
		
		settings.setAllowFileAccess(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		String userAgent = settings.getUserAgentString(); 		
		// Appends an " sksapp" token to the default user agent, so every request from this view
		// carries it.
		settings.setUserAgentString(userAgent + " sksapp");
		
		webViewClient 							= new SksWebViewClient(context, this);
		// The chrome client calls back into this view through WebChromeCallbacks.
		chromeClient 							= new SKSWebChromeClient(this);
		
		setDownloadListener( new DownloadStartListener( this ) );
		
		setWebViewClient(webViewClient);
		setWebChromeClient(chromeClient);
		
		setOnLongClickListener(new SuppressLongClickListener(this));
	}
	
	/**
	 * Static entry point that runs the private download on the given view, which supplies the
	 * activity for the DownloadManager and toast.
	 */
	public static void startDownload( SKSWebView view, String url, String userAgent, String contentDisposition, String mimeType, long contentLength ) {
		view.download( url, userAgent, contentDisposition, mimeType, contentLength );
	}
	
	/**
	 * Queues the file with the system DownloadManager into the public Downloads directory. On any
	 * exception, such as a null header or a non-HTTP URL, the trace is printed and neither a
	 * download nor a toast happens.
	 */
	private void download(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
		try {
			
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			request.setMimeType(mimeType);
			request.addRequestHeader("User-Agent", userAgent);
			request.setDescription("Downloading file");

			// 파일명은 Content-Disposition 의 '=' 뒤 값을 사용
			int position = contentDisposition.indexOf( "=" );
			// For attachment; filename="docs/report.pdf"; size=10, the text after the first '=' is
			// cut at ';' and unquoted to docs/report.pdf, and the next step keeps report.pdf. With
			// no '=', or '=' at index 0, the whole header is used as it is.
			String fileName = position > 0 ? contentDisposition.substring(position+1) : contentDisposition;
			if (position > 0) {
				int end = fileName.indexOf(';');
				fileName = (end >= 0 ? fileName.substring(0, end) : fileName).trim().replace("\"", "");
			}
			// Keeps only the part after the last '/' or '\\'; with neither present, lastIndexOf
			// gives -1 and the whole name stays.
			fileName = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
			// A blank, "." or ".." name falls back to URLUtil.guessFileName, which builds a name
			// from the URL, header and MIME type.
			if (fileName.trim().isEmpty() || ".".equals(fileName.trim()) || "..".equals(fileName.trim())) {
				fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
			}
			request.setTitle(fileName);
			
			request.allowScanningByMediaScanner();
			// The notification stays visible during the download and after it completes.
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
			DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
			manager.enqueue(request);
			
			DialogManager.showToast(activity, "Downloading File");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setParentActivity(BaseActvity parentActivity) {
		this.parentActivity = parentActivity;
	}
	
	public void setProgressBar(ProgressBar bar) {
		progressBar = bar;
	}
	
	@Override
	public boolean canGoBack() {
		// Each server type code has its own main index page: "T" and "D" are checked, and any
		// other code, including null, uses the third page. On that page history counts as empty,
		// so WindowPopupView.goBackOrClose closes the window instead of going back.
		if("T".equals(SKSHybridBaseManager.getInstance().isDownloadServerType())){
			if("https://test.bank.example/main/index.cmd?templetPass=N".equals(this.getUrl())){
				return false;
			}
					
		}else{
			if("D".equals(SKSHybridBaseManager.getInstance().isDownloadServerType())){
				if("https://dev.bank.example/main/index.cmd?templetPass=N".equals(this.getUrl())){
					return false;
				}	
			}else{
				if("https://www.bank.example/main/index.cmd?templetPass=N".equals(this.getUrl())){
					return false;
				}			
			}		
		}
	
		return super.canGoBack();
	}
	
	@Override
	public void goBack() {
		// Mirrors canGoBack: on the main index page for the current server type, back is ignored.
		if("T".equals(SKSHybridBaseManager.getInstance().isDownloadServerType())){
			if("https://test.bank.example/main/index.cmd?templetPass=N".equals(this.getUrl())){
				return ;
			}
					
		}else{
			if("D".equals(SKSHybridBaseManager.getInstance().isDownloadServerType())){
				if("https://dev.bank.example/main/index.cmd?templetPass=N".equals(this.getUrl())){
					return ;
				}	
			}else{
				if("https://www.bank.example/main/index.cmd?templetPass=N".equals(this.getUrl())){
					return ;
				}			
			}		
		}
	
		super.goBack();
	}
	
	@Override
	public void loadUrl(String url) {
		
		super.loadUrl(url);
		
	}
	
	@Override
	public void onCloseWindow(WebView view) {
		// Without a parent activity the close request is dropped.
		if (parentActivity != null) {
			parentActivity.handleWebView(view);
		}
	}

	@Override
	public void onCreateWindow(Message resultMsg) {
		// The chrome client has already returned true. With no parent activity this message is
		// never sent, so the page's new window is not created.
		if (parentActivity != null) {
			parentActivity.handleHybridMessage(resultMsg);
		}
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		
		// The page's message reaches the popup as the "body" field of this JSONObject.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("body", message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Returning true keeps the page's alert pending until the JsResult handed to the listener
		// is confirmed or cancelled.
		DialogManager.showAlert(activity, jsonObject, new PopupConfirmListener(this, result));
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("body", message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// As in onJsAlert, the page waits on the JsResult now held by the listener; its confirm()
		// returns true only if that result is confirmed.
		DialogManager.showConfirm(activity, jsonObject, new PopupConfirmCancelListener(this, result));
		return true;
	}

	@Override
	public void onProgress(int newProgress) {
		// Each update shows the bar if it is hidden and sets its value. At 100 or more,
		// onSettingClick hides it again, so the bar is visible only while a page loads.
		if (progressBar != null) {
			if (progressBar.getVisibility() != View.VISIBLE) {
				progressBar.setVisibility(View.VISIBLE);
			}
			progressBar.setProgress(newProgress);
			
			if (newProgress >= 100) {
				onSettingClick();
			}
		}
	}

	@Override
	public void onDestroyClick() {
		// The popup's destroy action makes this view visible again.
		setVisibility(View.VISIBLE);
	}

	@Override
	public void onSettingClick() {
		// Hides the bar with GONE so it takes no layout space; onProgress also calls this when
		// loading completes.
		if (progressBar != null && progressBar.getVisibility() != View.GONE) {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void openFileChooser(ValueCallback<Uri> uploadMsg, boolean chooseCamera) {
		// Requires setParentActivity first; parentActivity is used here without a null check.
		parentActivity.launchFileChooser(uploadMsg, chooseCamera);
	}
	
	@Override
	public void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
		// Same precondition as above; the parent activity must eventually invoke filePathCallback,
		// as the chrome client promised WebView.
		parentActivity.showFileChooser(filePathCallback, fileChooserParams);
	}

}
