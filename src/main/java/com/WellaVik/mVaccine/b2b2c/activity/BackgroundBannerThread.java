package com.WellaVik.mVaccine.b2b2c.activity;

final class BackgroundBannerThread extends Thread {
	final BackgroundScanActivity activity;

	BackgroundBannerThread(BackgroundScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.scanner != null)
			activity.scanner.resumeScan();
	}
}
