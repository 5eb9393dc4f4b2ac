package com.WellaVik.mVaccine.b2b2c.activity;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {
	final BackgroundScanActivity activity;

	BackButtonListener(BackgroundScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onBackPressed();
	}
}
