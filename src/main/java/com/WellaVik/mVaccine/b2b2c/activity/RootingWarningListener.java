package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

/**
 * Rooting app found: the app is left with 1200.
 */
final class RootingWarningListener implements DialogInterface.OnClickListener {
	final BackgroundScanActivity activity;

	RootingWarningListener(BackgroundScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.setResult(1200);
		activity.isResultSet = true;
		activity.finish();
	}
}
