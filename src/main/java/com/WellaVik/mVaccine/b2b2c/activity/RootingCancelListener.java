package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

/**
 * Rooting warning (yes or no) answered no; the scan goes on.
 */
final class RootingCancelListener implements DialogInterface.OnClickListener {
	final BackgroundScanActivity activity;

	RootingCancelListener(BackgroundScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.isScanDone = true;
	}
}
