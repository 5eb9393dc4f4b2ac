/*
 * Shows a title and a single button that opens a separate app identified by a fixed package name.
 * When that package has no launch intent on the device, the button opens the package's store
 * details page through a market: URI instead. isPackageInstalled chooses between the two paths,
 * and OnClickBack closes the screen.
 */
package kr.co.pelnolin.android.smartbranch.activity.joopasoo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import kr.co.pelnolin.android.smartbranch.R;
import kr.co.pelnolin.android.smartbranch.activity.common.BaseActvity;
import kr.co.pelnolin.finlab.utility.manager.FontManager;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

public class JoopasooActivity extends BaseActvity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_joopasoo);

		((TextView)findViewById(R.id.textTitleView)).setTypeface(FontManager.getFont());
		((Button)findViewById(R.id.btnJoopasoo)).setTypeface(FontManager.getFont());
	}

	public void OnClickBack(View v)
	{
		finish();
	}

	public void OnClickJooPaSoo(View v)
	{
		// The check runs on every click, so installing or removing the app while this screen is
		// open takes effect immediately.
		if(isPackageInstalled("com.sks.android.neojoopasoo"))
		{
			String link = "";
			if(StringUtil.isNullOrEmpty(link) == false)
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
			}
			else
			{
				Intent intent = getPackageManager().getLaunchIntentForPackage("com.sks.android.neojoopasoo");
				startActivity(intent);
			}
		}
		else
		{
			// 앱이 설치 되지 않았을 경우 Store의 설치 안내로 Redirect 시킨다.
			Intent marketLaunch = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"com.sks.android.neojoopasoo"));
			startActivity(marketLaunch);
		}
	}

	/**
	 * 해당 package가 설치되어 있는지 여부 Return
	 * return : {@link Boolean}
	 * */
	private boolean isPackageInstalled(String packageUri)
	{
		Intent intent = null;

		try
		{
			// A package that is installed but has no launcher activity also gives null here, so it
			// is reported as not installed. Any exception from the lookup is treated the same way.
			intent = getPackageManager().getLaunchIntentForPackage(packageUri);
		}
		catch (Exception e)
		{
			intent = null;
		}

		return (intent != null);
	}
}
