/*
 * Logs an integer code taken from a received broadcast and then logs one more line when that code
 * is 1000, 1010 or 1100. It changes no state and sends no reply.
 */
package com.WellaVik.mVaccine.b2b2c.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.WellaVik.mVaccine.b2b2c.VersionInfo;
import com.WellaVik.mVaccine.b2b2c.util.mVaccinePreferences;

public final class CodeReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent){
		intent.getData();
		intent.getStringExtra(VersionInfo.decode(""));
		// A missing extra yields 0, which matches no case below, so only the first log line is
		// written.
		int code = intent.getIntExtra(mVaccinePreferences.decode(""), 0);
		
		Log.e(VersionInfo.decode(""), mVaccinePreferences.decode("") + code);
		
		switch(code)
		{
		case 1000:
			Log.e(VersionInfo.decode(""), mVaccinePreferences.decode(""));
			break;
		case 1010:
			Log.e(VersionInfo.decode(""), mVaccinePreferences.decode(""));
			break;
		case 1100:
			Log.e(VersionInfo.decode(""), mVaccinePreferences.decode(""));
			break;
		}
	}
}
