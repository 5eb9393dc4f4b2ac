package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

final class BackgroundScanDismissListener implements DialogInterface.OnClickListener {
	final BackgroundScanActivity activity;

	BackgroundScanDismissListener(BackgroundScanActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.isRootingCheck = true;
	}
}
