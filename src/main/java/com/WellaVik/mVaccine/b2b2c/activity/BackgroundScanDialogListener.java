package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

final class BackgroundScanDialogListener implements DialogInterface.OnClickListener
{
	final BackgroundScan scan;

	BackgroundScanDialogListener(BackgroundScan scan)
	{
		this.scan = scan;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		scan.startScan();
	}
}
