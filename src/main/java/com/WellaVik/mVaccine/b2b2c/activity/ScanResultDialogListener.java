package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

final class ScanResultDialogListener
implements DialogInterface.OnClickListener
{
	final BackgroundScan scan;

	ScanResultDialogListener(BackgroundScan scan)
	{
		this.scan = scan;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		scan.SetResultAndBroadcasting(1200);
		dialog.dismiss();
		scan.finish();
	}
}
