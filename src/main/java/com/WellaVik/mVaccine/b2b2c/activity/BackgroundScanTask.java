package com.WellaVik.mVaccine.b2b2c.activity;

import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;
import com.WellaVik.mVaccine.b2b2c.util.Global;
import com.WellaVik.mVaccine.b2b2c.util.MainBottomBanner;
import com.codec.text.util.Scrambler;
import com.solrelia.smartmedic.VLog;

final class BackgroundScanTask extends Thread {
	final BackgroundScanActivity activity;

	BackgroundScanTask(BackgroundScanActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.isScanRunning = false;
		activity.isUpdating = false;
		activity.isPendingUpdate = false;
		BackgroundScanActivity.checkRootLock.lock();
		CommonUtil.isRun = true;
		CommonUtil.isRunFromBackgroundScanActivity = true;
		if (activity.extraSource != null) {
			activity.updater.setTarget(activity.extraSource);
		} else {
			activity.updater.setScanMode(activity.resultCode);
		}
		if (activity.checkVirus || activity.isNetworkCheck) {
			try {
				boolean updateCheck = activity.updater.checkUpdate();
				activity.updater.checkConnection();
				if (updateCheck && activity.checkVirus) {
					if (!activity.updater.isEngineUpToDate()) {
						activity.isUpdating = true;
					}
				}
				if (updateCheck && activity.isNetworkCheck) {
					if (!activity.updater.isPatternUpToDate()) {
						activity.isPendingUpdate = true; 
					}
				}
				if (activity.isUpdating || activity.isPendingUpdate) {
					activity.isScanRunning = true;
					BackgroundScanActivity.dbManager.deleteVList();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (activity.showBanner) {
			activity.handler.sendEmptyMessage(12);
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		VLog.log(BackgroundScanActivity.TAG, MainBottomBanner.descramble(""));
		if (Global.bBackgroundScan == 0) {
			try {
				activity.update(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			boolean rootScanResult = activity.checkroot(false);
			VLog.log(BackgroundScanActivity.TAG, Scrambler.descramble("") + rootScanResult);
			if (!rootScanResult) {
				activity.isScanRunning = false;
				activity.isUpdating = false;
				activity.isPendingUpdate = false;

				BackgroundScanActivity.checkRootLock.unlock();
				CommonUtil.isRunFromBackgroundScanActivity = false;
				CommonUtil.isRun = false;
				return;
			}
			VLog.log(BackgroundScanActivity.TAG, MainBottomBanner.descramble(""));
		} else {
			if (activity.isResultSet) { 
				activity.setResult(1000);
				activity.finish();
			}
			boolean rootScanResult = activity.checkroot(true);
			VLog.log(BackgroundScanActivity.TAG, Scrambler.descramble("") + rootScanResult);
			if (rootScanResult) {
				activity.setResult(1000);
				activity.finish();
			}
			try {
				activity.update(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			boolean rootScanResult2 = activity.checkroot(false);
			VLog.log(BackgroundScanActivity.TAG, MainBottomBanner.descramble("") + rootScanResult2);
			if (!rootScanResult2) {
				activity.isScanRunning = false;
				activity.isUpdating = false;
				activity.isPendingUpdate = false;
				BackgroundScanActivity.checkRootLock.unlock();
				CommonUtil.isRunFromBackgroundScanActivity = false;
				CommonUtil.isRun = false;
				return;
			}
			activity.setResult(1000);
			activity.finish();
			try {
				activity.update(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		VLog.log(BackgroundScanActivity.TAG, Scrambler.descramble(""));
		activity.isScanRunning = false;
		activity.isUpdating = false;
		activity.isPendingUpdate = false;
		activity.scan();
		VLog.log(BackgroundScanActivity.TAG, MainBottomBanner.descramble(""));
		BackgroundScanActivity.checkRootLock.unlock();
		CommonUtil.isRunFromBackgroundScanActivity = false;
		CommonUtil.isRun = false;
		VLog.log(BackgroundScanActivity.TAG, Scrambler.descramble(""));
	}
}
