package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

final class BackgroundExitListener implements DialogInterface.OnClickListener
{
	final BackgroundScanActivity activity;

	BackgroundExitListener(BackgroundScanActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.setResult(1200);

		activity.isResultSet = true;
		activity.finish();
	}
}
