/*
 * Builds a popup view that hosts a second SKSWebView for pages opened as new windows, along with a
 * title, a progress bar and six navigation buttons. init inflates view_window into this layout,
 * links the web view to the progress bar and registers this view as the click handler for every
 * button. setParentActivity must come before any click or close, since closing, branch and center
 * all call the parent activity. setCreateWindow then completes a pending window-creation message
 * by handing over this view's web view.
 */
package kr.co.pelnolin.android.smartbranch.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import kr.co.pelnolin.android.smartbranch.R;
import kr.co.pelnolin.android.smartbranch.activity.common.BaseActvity;
import kr.co.pelnolin.finlab.utility.manager.FontManager;

/**
 * 새창 오픈
 */
public class WindowPopupView extends LinearLayout implements View.OnClickListener {
	
	private Context context;
	private SKSWebView webView;
	private BaseActvity parentActivity;
	
	public ImageButton btnClose;
	public ImageButton btnRefresh;
	public ImageButton btnNext;
	public ImageButton btnPrev;
	public ImageButton btnBranche;
	public ImageButton btnCenter;
	public ProgressBar progressBar;
	
	private LayoutInflater inflater;
	private TextView titleText;

	public WindowPopupView(Context context) {
		super(context);
		init(context);
	}
	
	public WindowPopupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WindowPopupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public void destroyWebView() {
		// After destroy the inner web view must not be used again.
		webView.destroy();
	}
	
	private void init(Context context) {
		this.context = context;
		initViews();
	}

	private void initViews() {
		if (inflater == null) {
			inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		// attachToRoot is true, so the layout's views become children of this LinearLayout, and
		// lookups on view or on this find the same children.
		View view = inflater.inflate(R.layout.view_window, this, true);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		webView = (SKSWebView) view.findViewById(R.id.webView);
		// The web view shows, updates and hides this bar itself through onProgress.
		webView.setProgressBar(progressBar);
		webView.setHorizontalScrollBarEnabled(false);
		
		titleText = (TextView) view.findViewById(R.id.textView);
		
		titleText.setTypeface(FontManager.getFont());
		
		btnClose = (ImageButton) view.findViewById(R.id.btnClose);
		btnPrev = (ImageButton) findViewById(R.id.btnPrev);
		btnNext = (ImageButton) view.findViewById(R.id.btnNext);
		btnRefresh = (ImageButton) view.findViewById(R.id.btnRefresh);
		btnBranche = (ImageButton) view.findViewById(R.id.btnBranche);
		btnCenter = (ImageButton) view.findViewById(R.id.btnCenter);
		
		titleText.setTypeface(FontManager.getFont());
		
		btnClose.setOnClickListener(this);
		btnPrev.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnRefresh.setOnClickListener(this);
		btnBranche.setOnClickListener(this);
		btnCenter.setOnClickListener(this);
	}
	
	public void setParentActivity(BaseActvity parentActivity) {
		this.parentActivity = parentActivity;
		// This also gives the web view the parent for its own window, dialog and file-chooser
		// requests.
		if (webView != null) {
			webView.setParentActivity(parentActivity);
		}
	}
	
	public void setCreateWindow(Message resultMsg) {
		// resultMsg must be the message from onCreateWindow, whose obj is a
		// WebView.WebViewTransport. Setting this view's web view and sending the message makes
		// WebView load the new window's content into it.
		WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		transport.setWebView(webView);
		resultMsg.sendToTarget();
	}
	
	public void pauseWebView() {
		// pauseWebView and resumeWebView forward the host's lifecycle to the inner web view.
		webView.onPause();
	}
	
	public void resumeWebView() {
		webView.onResume();
	}
	
	public void goBackOrClose() {
		// canGoBack is false at the start of history and on the main index page, so back there
		// closes the popup through the parent activity.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			parentActivity.handleWebView(webView);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btnClose) {
			parentActivity.handleWebView(webView);
		} else if (view.getId() == R.id.btnPrev) {
			goBackOrClose();
		} else if (view.getId() == R.id.btnNext) {
			// Forward does nothing when there is no forward history.
			if (webView.canGoForward()) {
				webView.goForward();
			}
		} else if (view.getId() == R.id.btnRefresh) {
			webView.reload();
		} else if (view.getId() == R.id.btnBranche) {
			parentActivity.startHybrid9();
		} else if (view.getId() == R.id.btnCenter) {
			parentActivity.openCenter();
		}
	}

}
