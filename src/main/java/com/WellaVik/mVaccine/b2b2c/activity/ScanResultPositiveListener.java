package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

/**
 * Malware found, answered yes: the result log opens.
 */
final class ScanResultPositiveListener implements DialogInterface.OnClickListener {
	final BackgroundScanActivity activity;

	ScanResultPositiveListener(BackgroundScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.openResultLog();
	}
}
