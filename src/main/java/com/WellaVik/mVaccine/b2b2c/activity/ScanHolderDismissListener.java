package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

final class ScanHolderDismissListener implements DialogInterface.OnClickListener
{
	final ScanHolder holder;

	ScanHolderDismissListener(ScanHolder holder){
		this.holder = holder;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which){
		dialog.dismiss();
		holder.activity.setResult(1200);
		holder.activity.finish();
	}
}
