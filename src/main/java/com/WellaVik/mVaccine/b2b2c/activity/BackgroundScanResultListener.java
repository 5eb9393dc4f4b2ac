package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

final class BackgroundScanResultListener
	implements DialogInterface.OnClickListener
{
	final BackgroundScan scan;

	BackgroundScanResultListener(BackgroundScan scan) {
		this.scan = scan;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		scan.SetResultAndBroadcasting(1220);
	}
}
