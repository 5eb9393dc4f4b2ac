package com.WellaVik.mVaccine.b2b2c.activity;

import com.solrelia.smartmedic.OnScanListener;

import java.util.HashMap;

/**
 * Takes the scanner's reports for the background scan screen: progress goes to its fields and
 * handler, each detected app into the detected-app list.
 */
final class ScanListener implements OnScanListener {
	final BackgroundScanActivity activity;

	ScanListener(BackgroundScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScanStart(String path, int length) {
		activity.isScannerRunning = true;
		activity.maxProgress = length;
		activity.progressValue = 0;
		activity.scanCount = 0;
		activity.packageLabel = null;
		activity.loadedInfoMap = new HashMap();
		activity.handler.sendEmptyMessage(0);
	}

	@Override
	public void onScanResult(String packageName, String data) {
		activity.packageLabel = packageName;
		activity.progressValue++;
		if (data != null && data.length() > 0) {
			detected(packageName, data);
		}
		activity.handler.sendEmptyMessage(0);
	}

	@Override
	public void onScanDetected(String packageName, float badness) {
		activity.packageLabel = packageName;
		activity.progressValue++;
		if (badness > 41F) {
			detected(packageName, String.valueOf(badness));
		}
		activity.handler.sendEmptyMessage(1);
	}

	@Override
	public void onScanEnd(boolean success) {
		activity.isScannerRunning = false;
	}

	@Override
	public void onScanComplete(String scanResult) {
		activity.isScannerRunning = false;
		activity.handler.sendEmptyMessage(97);
		activity.scanner.finishScan();
	}

	@SuppressWarnings("unchecked")
	private void detected(String packageName, String data) {
		if (activity.loadedInfoMap != null && activity.loadedInfoMap.containsKey(packageName)) {
			return;
		}
		activity.scanCount++;
		if (!BackgroundScanActivity.dbManager.checkVList(packageName)) {
			BackgroundScanActivity.dbManager.insertVList("", packageName, data, "");
		}
		if (activity.loadedInfoMap != null) {
			activity.loadedInfoMap.put(packageName, packageName);
		}
	}
}
