/*
 * Menu screen whose buttons either open MainActivity with a START_LINK URL and finish the menu, or
 * call start methods inherited from BaseActvity. On each resume it asks SKSHybridBaseManager for a
 * URL handed over from another app. If one is present, it deletes the stored value and forwards
 * that URL to MainActivity, so each handed-over URL is consumed once. Back uses a two-press
 * confirmation kept in exitPending, and every resume clears that flag. Several buttons pick the
 * test, development or production host from the server type, and the others use fixed links.
 */
package kr.co.pelnolin.android.smartbranch.activity.menu;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import kr.co.pelnolin.android.smartbranch.R;
import kr.co.pelnolin.android.smartbranch.activity.common.BaseActvity;
import kr.co.pelnolin.android.smartbranch.activity.main.MainActivity;
import kr.co.pelnolin.finlab.base.SKSHybridBaseManager;
import kr.co.pelnolin.finlab.skshybrid.SKSHybridManager;
import kr.co.pelnolin.finlab.utility.manager.DialogManager;
import kr.co.pelnolin.finlab.utility.manager.FontManager;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

public class MenuActivity extends BaseActvity
{
	private final String logTag = MenuActivity.class.getSimpleName();

	/** 2번 이상 Back 누를 경우 종료 */
	private boolean exitPending = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		// If any view lookup or setTypeface call throws, the remaining lines are skipped, and the
		// menu still opens with default fonts on those views.
		try
		{
			((TextView)findViewById(R.id.text_wople)).setTypeface(FontManager.getFont(), Typeface.BOLD);
			((TextView)findViewById(R.id.text_homepage)).setTypeface(FontManager.getFont());
			((TextView)findViewById(R.id.main_menu_1)).setTypeface(FontManager.getFont());
			((TextView)findViewById(R.id.main_menu_2)).setTypeface(FontManager.getFont());
			((TextView)findViewById(R.id.main_menu_simple)).setTypeface(FontManager.getFont());
			((TextView)findViewById(R.id.text_branch)).setTypeface(FontManager.getFont());
			((TextView)findViewById(R.id.main_menu_5)).setTypeface(FontManager.getFont());
			((TextView)findViewById(R.id.text_investment)).setTypeface(FontManager.getFont());
			((TextView)findViewById(R.id.main_menu_4)).setTypeface(FontManager.getFont());
			((TextView)findViewById(R.id.main_menu_6)).setTypeface(FontManager.getFont());
		}
		catch(Exception e)
		{
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		SKSLog.e("Page OnResume!!!");

		// Returning from another screen resets the back confirmation, so one earlier press does
		// not count toward exit.
		exitPending = false;

		// 앱에서 넘어온 URL 확인
		String url = SKSHybridBaseManager.getInstance().getUrlValue(this);
		SKSLog.e("Action Url -> " + url);

		if(!StringUtil.isNullOrEmpty(url))
		{
			// The stored URL is deleted before forwarding, so a later resume of a new menu does
			// not open the same link again.
			SKSHybridBaseManager.getInstance().delUrlValue(this);

			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("START_LINK", url);
			startActivity(intent);
			// The menu finishes and does not stay under MainActivity, so leaving that screen does
			// not land back here.
			finish();
		}
	}

	@Override
	public void onBackPressed()
	{
		// A second consecutive press stops the vaccine and exits; a first press only shows the
		// warning toast.
		if (exitPending)
		{
			exitPending = false;

			// 백신 동작 중지
			SKSHybridManager.getInstance().eventStopVaccine(this);

			finish();
			super.onBackPressed();
		}
		else
		{
			exitPending = true;
			DialogManager.showToast(this, getString(R.string.destroy_warnning));
		}
	}

	public void OnClickMain(View v)
	{
		// No START_LINK is passed, so MainActivity loads its default main page for the current
		// server type.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	public void OnClickMobileOTP(View v)
	{
		startMobileOtp();
	}

	public void OnClickCertCenter(View v)
	{
		startCertCenter();
	}

	public void OnClickBranch(View v)
	{
		Intent intent = new Intent(this, MainActivity.class);

		// Same host selection as MainActivity's default page: "T" gives test, "D" development, and
		// anything else production.
		if ("T".equals(SKSHybridBaseManager.getInstance().isDownloadServerType()))// 테스트 모드
		{
			intent.putExtra("START_LINK", "https://test.broker.example/main/customer/static/CU_04003_M.htm?templetPass=N");
		}
		else if ("D".equals(SKSHybridBaseManager.getInstance().isDownloadServerType()))// 개발 모드
		{
			intent.putExtra("START_LINK", "https://dev.broker.example/main/customer/static/CU_04003_M.htm?templetPass=N");
		}
		else
		{
			intent.putExtra("START_LINK", "https://www.broker.example/main/customer/static/CU_04003_M.htm?templetPass=N");
		}
		
		// Logs the server type that picked the host above.
		SKSLog.e(SKSHybridBaseManager.getInstance().isDownloadServerType());
		startActivity(intent);
		finish();
	}

	public void OnClickWople(View v)
	{
		startWople();
	}

	public void OnClickMobileOTPNumber(View v)
	{
		startHybrid9();
	}

	public void OnClickSimpleSign(View v)
	{
		startSimpleSign();
	}

	public void OnClickJooPaSoo(View v)
	{
		Intent intent = new Intent(this, MainActivity.class);
		// This link and the one in OnClickWebBranch use the production host for every server type.
		intent.putExtra("START_LINK", "https://www.broker.example/main/tradingInfo/html/TI_05001_M.htm?templetPass=N");
		startActivity(intent);
		finish();
	}

	public void OnClickSetting(View v)
	{
		startHybridS();
	}

	public void OnClickInvestDisposition(View v)
	{
		Intent intent = new Intent(this, MainActivity.class);
		// The host is chosen from the server type, as in OnClickBranch, and the result is opened
		// in MainActivity in place of the menu.
		if ("T".equals(SKSHybridBaseManager.getInstance().isDownloadServerType()))// 테스트 모드
		{
			intent.putExtra("START_LINK", "https://test.broker.example/main/myAsset/invest/regist/MA_05001.cmd?templetPass=N");
		}
		else if ("D".equals(SKSHybridBaseManager.getInstance().isDownloadServerType()))// 개발 모드
		{
			intent.putExtra("START_LINK", "https://dev.broker.example/main/myAsset/invest/regist/MA_05001.cmd?templetPass=N");
		}
		else
		{
			intent.putExtra("START_LINK", "https://www.broker.example/main/myAsset/invest/regist/MA_05001.cmd?templetPass=N");
		}
		
		startActivity(intent);
		finish();
	}

	public void OnClickWebBranch(View v)
	{
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("START_LINK", "https://www.broker.example/opnact/main/OA_01000_01.cmd?templetPass=N");
		startActivity(intent);
		finish();
	}
}
