package com.WellaVik.mVaccine.b2b2c.activity;

import android.util.Log;

import com.WellaVik.mVaccine.b2b2c.VersionInfo;
import com.WellaVik.mVaccine.b2b2c.util.Global;

final class ScanUpdateThread extends Thread {
	final ScanActivity activity;

	ScanUpdateThread(ScanActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		if (activity.scanner != null){
			activity.scanner.resumeScan();
			if (Global.debug) {
				Log.d(ScanActivity.TAG, VersionInfo.descramble(""));
			}
		}
	}
}
