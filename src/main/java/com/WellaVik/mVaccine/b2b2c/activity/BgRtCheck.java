package com.WellaVik.mVaccine.b2b2c.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import kr.co.pelnolin.finlab.vaccine.R;

/**
 * Rooting found by a background check: tells the user and leaves the app with 1200.
 */
public final class BgRtCheck extends Activity {
	private static final int NOTIFICATION_START_ID = 12345;
	private static final int NOTIFICATION_RESULT_ID = 123456;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AlertDialog.Builder(this)
				.setTitle(R.string.mv_title_rootscan)
				.setMessage(R.string.mv_msg_rootingexitapp)
				.setCancelable(false)
				.setPositiveButton(R.string.mv_close, new BgRtCheckExitListener(this))
				.create()
				.show();
	}

	/** Removes the scan's notifications */
	void closeNotifiationBar() {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(NOTIFICATION_START_ID);
		manager.cancel(NOTIFICATION_RESULT_ID);
	}

	void SetResultAndBroadcasting(int resultCode) {
		BackgroundScan.SetResultAndBroadcasting(this, resultCode);
	}
}
