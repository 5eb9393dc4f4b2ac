package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

/**
 * Stop asked and confirmed: the scan stops and its results are shown.
 */
final class ScanStopPositiveListener implements DialogInterface.OnClickListener {
	final ScanActivity activity;

	ScanStopPositiveListener(ScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.scanStopped = true;
		activity.interrupted = false;
		if (activity.scanner != null)
			activity.scanner.stopScan();
		activity.handler.sendEmptyMessage(97);
	}
}
