/*
 * Button click handler that calls the held MainActivity's getVersion on each click, which opens
 * the version dialog.
 */
package com.WellaVik.mVaccine.b2b2c.main;

import android.view.View;

final class VersionClickListener implements View.OnClickListener {
	final MainActivity mainActivity;
	
	@Override
	public void onClick(View v) {
		this.mainActivity.getVersion();		
	}

	VersionClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
}
