package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

final class ScanCancelDialogListener implements DialogInterface.OnClickListener
{
	final BackgroundScanActivity activity;

	ScanCancelDialogListener(BackgroundScanActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.stopDialog.dismiss();

		if (activity.scanner != null)
			activity.scanner.stopScan();

		activity.handler.sendEmptyMessage(97);
	}
}
