package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

final class BackgroundAbortListener
	implements DialogInterface.OnClickListener
{
	final BackgroundScanActivity activity;

	BackgroundAbortListener(BackgroundScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.setResult(1210);
		activity.isResultSet = true;
		activity.finish();
	}
}
