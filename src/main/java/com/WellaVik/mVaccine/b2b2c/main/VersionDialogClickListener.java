package com.WellaVik.mVaccine.b2b2c.main;

import android.content.DialogInterface;

/**
 * Closes the version dialog.
 */
final class VersionDialogClickListener implements DialogInterface.OnClickListener {
	final MainActivity mainActivity;

	VersionDialogClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
