package com.WellaVik.mVaccine.b2b2c.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands the scan threads' messages to the background scan screen on the main thread.
 */
final class ScanHandler extends Handler {
	final BackgroundScanActivity activity;

	ScanHandler(BackgroundScanActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.handleMessage(msg);
	}
}
