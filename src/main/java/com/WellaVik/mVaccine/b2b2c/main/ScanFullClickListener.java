/*
 * Button click handler that starts the full scan by calling the held MainActivity's scan_full,
 * whatever view was clicked.
 */
package com.WellaVik.mVaccine.b2b2c.main;

import android.view.View;

final class ScanFullClickListener implements View.OnClickListener {
	final MainActivity mainActivity;
	
	ScanFullClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		this.mainActivity.scan_full();
	}
}
