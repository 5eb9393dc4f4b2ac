package com.WellaVik.mVaccine.b2b2c.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.WellaVik.mVaccine.b2b2c.VersionInfo;
import com.WellaVik.mVaccine.b2b2c.main.CodeReceiver;
import com.WellaVik.mVaccine.b2b2c.util.Global;
import com.WellaVik.mVaccine.b2b2c.util.mVaccinePreferences;

import kr.co.pelnolin.finlab.vaccine.R;

/**
 * Shows a background scan's outcome over the caller: the result log of detected apps, or a
 * rooting finding (1200: leave, 1210: leave or go on, 1220: noted) with its message.
 */
public final class BackgroundScan extends Activity {
	private static final int RESULT_LOG_REQUEST_CODE = 777;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int resultCode = intent.getIntExtra(VersionInfo.decode(""), 0);
		String message = intent.getStringExtra(VersionInfo.decode(""));
		if (resultCode == 0) {
			startScan();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(R.string.mv_title_rootscan)
				.setMessage(message)
				.setCancelable(false);
		if (resultCode == 1210) {
			builder.setPositiveButton(R.string.mv_yes, new BackgroundScanDialogListener(this));
			builder.setNegativeButton(R.string.mv_no, new ScanResultDialogListener(this));
		} else if (resultCode == 1220) {
			builder.setPositiveButton(R.string.mv_yes, new BackgroundScanResultListener(this));
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});
		} else {
			builder.setPositiveButton(R.string.mv_close, new ScanResultDialogListener(this));
		}
		builder.create().show();
	}

	/** Goes on to the detected apps: the result log's answer becomes this screen's answer */
	void startScan() {
		startActivityForResult(new Intent(this, ResultLogActivity.class), RESULT_LOG_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_LOG_REQUEST_CODE) {
			SetResultAndBroadcasting(resultCode);
			finish();
		}
	}

	void SetResultAndBroadcasting(int resultCode) {
		SetResultAndBroadcasting(this, resultCode);
	}

	/** Sets the screen's result; with broadcasting on, also sends it to the app's {@link CodeReceiver} */
	static void SetResultAndBroadcasting(Activity screen, int resultCode) {
		screen.setResult(resultCode);
		if (Global.useBroadcast) {
			Intent broadcast = new Intent(screen, CodeReceiver.class);
			broadcast.putExtra(mVaccinePreferences.decode(""), resultCode);
			screen.sendBroadcast(broadcast);
		}
	}
}
