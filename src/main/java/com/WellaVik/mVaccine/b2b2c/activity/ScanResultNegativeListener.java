package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

/**
 * Malware found, answered no: the screen ends with 1010 (malware left on the device).
 */
final class ScanResultNegativeListener implements DialogInterface.OnClickListener {
	final BackgroundScanActivity activity;

	ScanResultNegativeListener(BackgroundScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.SetResultAndBroadcasting(1010);
		activity.finish();
	}
}
