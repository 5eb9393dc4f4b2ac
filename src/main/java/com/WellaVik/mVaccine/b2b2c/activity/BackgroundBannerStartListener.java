package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

final class BackgroundBannerStartListener implements DialogInterface.OnClickListener {
	final BackgroundScanActivity activity;

	BackgroundBannerStartListener(BackgroundScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.stopDialog.dismiss();
		new BackgroundBannerThread(activity).start();
	}
}
