package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

/**
 * Stop asked and refused: the paused scan resumes.
 */
final class ScanStopNegativeListener implements DialogInterface.OnClickListener {
	final ScanActivity activity;

	ScanStopNegativeListener(ScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.stopRequested = false;
		activity.interrupted = false;
		new ScanUpdateThread(activity).start();
	}
}
