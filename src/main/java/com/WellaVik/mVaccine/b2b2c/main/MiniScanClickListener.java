/*
 * Button click handler that forwards each click to the held MainActivity's scan_mini and ignores
 * the clicked view.
 */
package com.WellaVik.mVaccine.b2b2c.main;

import android.view.View;

final class MiniScanClickListener implements View.OnClickListener {
	final MainActivity mainActivity;
	
	@Override
	public void onClick(View v) {
		mainActivity.scan_mini();		
	}

	MiniScanClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
}
