/*
 * Hosts the hybrid web UI in an SKSWebView. The page comes from the START_LINK extra, or else from
 * a main page chosen by the server type. Pages that open new windows get WindowPopupView children,
 * which are stacked over frameLayout and tracked in popupWindows. Back presses close the top popup
 * first, then run a two-press exit on the main index page, then walk web history, and only then
 * fall back to the default behaviour. exitPending is shared by these handlers: the first back on
 * the main page sets it, and most toolbar handlers clear it, so exiting always needs two
 * consecutive back presses.
 */
package kr.co.pelnolin.android.smartbranch.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;

import kr.co.pelnolin.android.smartbranch.R;
import kr.co.pelnolin.android.smartbranch.activity.common.BaseActvity;
import kr.co.pelnolin.android.smartbranch.activity.menu.MenuActivity;
import kr.co.pelnolin.android.smartbranch.view.SKSWebView;
import kr.co.pelnolin.android.smartbranch.view.WindowPopupView;
import kr.co.pelnolin.finlab.base.SKSHybridBaseManager;
import kr.co.pelnolin.finlab.skshybrid.SKSHybridManager;
import kr.co.pelnolin.finlab.utility.manager.DialogManager;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

public class MainActivity extends BaseActvity
{
	public SKSWebView webView;
	public ProgressBar progressBar;
	private final String logTag = MainActivity.class.getSimpleName();

	/** 2번 이상 Back 누를 경우 종료 */
	private boolean exitPending = false;

	/**
	 * Works as a stack with the newest popup last. handleHybridMessage pushes, handleWebView pops,
	 * and onBackPressed acts on the last entry.
	 */
	public ArrayList<WindowPopupView> popupWindows = new ArrayList<WindowPopupView>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		SKSLog.e(logTag, "######### onCreate");
		setContentView(R.layout.activity_main);

		Intent i = getIntent();
		String url = "";
		if (i != null)
		{
			try
			{
				// getStringExtra returns null when the extra is absent, so url may be null as well
				// as empty here.
				url = i.getStringExtra("START_LINK");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// Popup windows are added to this container and later removed from it.
		frameLayout = (FrameLayout)findViewById(R.id.containerLayout);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);

		//WebView Setting
		webView = (SKSWebView)findViewById(R.id.webView);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setParentActivity(this);
		webView.setProgressBar(progressBar);

		if (StringUtil.isNullOrEmpty(url))
		{
			// Server type "T" selects the test host and "D" the development host. Any other value,
			// including null, falls through to the production host.
			if ("T".equals(SKSHybridBaseManager.getInstance().isDownloadServerType()))// 테스트 모드
			{
				webView.loadUrl("https://test.broker.example/main/index.cmd?templetPass=N");
			}
			else if ("D".equals(SKSHybridBaseManager.getInstance().isDownloadServerType()))// 개발 모드
			{
				webView.loadUrl("https://dev.broker.example/main/index.cmd?templetPass=N");
			}
			else
			{
				webView.loadUrl("https://www.broker.example/main/index.cmd?templetPass=N");
			}
		}
		else
		{
			webView.loadUrl(url);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();

		//Webview App Paused
		webView.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		//Webview App Resumed
		webView.onResume();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		//Webview App Destroy
		webView.destroy();
	}

	@Override
	public void onBackPressed()
	{
		// An open popup always takes the back press first, so the main page's exit logic only runs
		// once every popup is closed.
		if(popupWindows.size() > 0)
		{
			//페이지 Back 명령어 처리
			WindowPopupView childWindow = popupWindows.get(popupWindows.size() - 1);
			childWindow.goBackOrClose();
			return;
		}
		else if(webView.getUrl().contains(".broker.example/main/index.cmd"))
		{
			if (exitPending)
			{
				// Clearing the flag before finishing means a reused instance starts again at the
				// first press.
				exitPending = false;

				// 백신 동작 중지
				SKSHybridManager.getInstance().eventStopVaccine(this);
				finish();

				return;
			}
			else
			{
				// This first press on the main page only warns; the next back press, with no other
				// handler in between, exits.
				exitPending = true;
				DialogManager.showToast(this, getString(R.string.destroy_warnning));
				return;
			}
		}
		else if(webView.canGoBack())
		{
			exitPending = false;
			//페이지 Back 명령어 처리
			webView.goBack();
		}
		else
		{
			// 백신 동작 중지
			SKSHybridManager.getInstance().eventStopVaccine(this);
			super.onBackPressed();
		}
	}

	/**
	 * 웹뷰를 새창(혹은 윈도우)띄우기 위한 처리 작업
	 * 
	 * @param resultMsg 새창 띄우기 요청 메세지
	 */
	@Override
	public void handleHybridMessage(Message resultMsg)
	{
		//Popup Window 객체 생성
		WindowPopupView childWindow = new WindowPopupView(this);
		childWindow.setParentActivity(this);
		childWindow.setCreateWindow(resultMsg);
		frameLayout.addView(childWindow);

		//자식 view(팝업웹뷰)들을 관리하기 위해 List컬렉션에 담아 멤버변수로 처리
		popupWindows.add(childWindow);
	}

	/**
	 * 가장 위에 떠 있는 팝업창을 닫고 제거한다.
	 */
	@Override
	public void handleWebView(WebView view)
	{
		// Does nothing when no popup is open. Otherwise the top popup is hidden, its web view
		// destroyed, and then it is detached, so its page is gone before the view leaves the
		// layout.
		if(popupWindows.size() > 0)
		{
			WindowPopupView childWindow = popupWindows.remove(popupWindows.size()-1);
			childWindow.setVisibility(View.GONE);
			childWindow.destroyWebView();
			frameLayout.removeView(childWindow);
		}
	}

	public void OnClickHome(View v)
	{
		// Replaces this screen with the menu instead of stacking the menu on top.
		Intent intent = new Intent(this, MenuActivity.class);
		startActivity(intent);
		finish();
	}

	public void OnClickPrev(View v)
	{
		// Runs the full back logic, so on the main page this button also needs two presses to
		// exit.
		onBackPressed();
	}

	public void OnClickNext(View v)
	{
		// The flag is cleared even when there is no forward history and nothing else happens.
		exitPending = false;
		if(webView.canGoForward())
		{
			webView.goForward();
		}
	}

	public void OnClickRefresh(View v)
	{
		exitPending = false;
		webView.reload();
	}

	public void OnClickBranch(View v)
	{
		exitPending = false;
		startHybrid2();
	}

	public void OnClickCenter(View v)
	{
		exitPending = false;
		startCertCenter();
	}

	public void OnClickSetting(View v)
	{
		exitPending = false;
		startHybridS();
	}

	public void OnClickMobileOTPNumber(View v)
	{
		exitPending = false;
		startHybrid9();
	}
}
