package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

final class BgRtCheckExitListener implements DialogInterface.OnClickListener {
	final BgRtCheck check;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		check.closeNotifiationBar();
		dialog.dismiss();
		check.setResult(1200);
		check.finish();
		check.moveTaskToBack(true);
		check.SetResultAndBroadcasting(1200);
		check.finish();
	}

	BgRtCheckExitListener(BgRtCheck check) {
		this.check = check;
	}
}
