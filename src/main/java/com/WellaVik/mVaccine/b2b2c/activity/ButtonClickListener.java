package com.WellaVik.mVaccine.b2b2c.activity;

import android.view.View;

/**
 * The scan screen's stop button: asks whether to stop the scan.
 */
final class ButtonClickListener implements View.OnClickListener {
	final ScanActivity activity;

	ButtonClickListener(ScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showScanStopDialog();
	}
}
