package com.WellaVik.mVaccine.b2b2c.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.WellaVik.mVaccine.b2b2c.VersionInfo;
import com.WellaVik.mVaccine.b2b2c.util.DBManager;

import java.util.ArrayList;
import java.util.Map;

import kr.co.pelnolin.finlab.vaccine.R;

/**
 * The detected apps, with a button that asks to remove them all. Ends with 1000 once none is
 * left, or with 1200 when left with apps still installed.
 */
public final class ResultLogActivity extends Activity {
	private ArrayList detected = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mvaccine_scan_result);
		setTitle(R.string.mv_scan_result);
		findViewById(R.id.delAllBtn).setOnClickListener(new ResultLogClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		DBManager dbManager = DBManager.getInstance(getApplicationContext(), VersionInfo.decode(""), null, 1);
		detected = dbManager.renewalVList(getPackageManager(), dbManager.getVList());
		if (detected.isEmpty()) {
			setResult(1000);
			finish();
			return;
		}
		ListView list = (ListView) findViewById(R.id.appList);
		list.setAdapter(new SimpleAdapter(this, (ArrayList<Map<String, String>>) detected, R.layout.mvaccine_scan_log_row,
				new String[] {DBManager.KEY_PACKAGE, DBManager.KEY_PATH}, new int[] {R.id.name, R.id.malwarePath}));
		findViewById(R.id.noneAppMsg).setVisibility(View.GONE);
	}

	/** Asks the system to uninstall each detected app */
	void cureApp() {
		for (Object item : detected) {
			String packageName = (String) ((Map) item).get(DBManager.KEY_PACKAGE);
			if (packageName != null) {
				startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
			}
		}
	}

	@Override
	public void onBackPressed() {
		setResult(1200);
		super.onBackPressed();
	}
}
