package com.WellaVik.mVaccine.b2b2c.activity;

import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;

final class ScanActivityThread extends Thread {
	final ScanActivity activity;

	ScanActivityThread(ScanActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.hasUpdate = false;
		activity.needNetworkUpdate = false;
		activity.needDownload = false;

		ScanActivity.scanLock.lock();
		try {
		CommonUtil.isRunFromScanActivity = true;

		if (activity.uploadPath != null) {
			activity.updater.setTarget(activity.uploadPath);
		} else {
			activity.updater.setScanMode(activity.scanMode);
		}
		if (activity.checkSystem || activity.checkVirus) {
			try {
				boolean updateCheck = activity.updater.checkUpdate();
				boolean updated = activity.updater.checkConnection();
				if (!updated) {
					activity.handler.sendEmptyMessage(14);
				}
				if (updateCheck && activity.checkSystem) {
					if (!activity.updater.isEngineUpToDate()) {
						activity.needNetworkUpdate = true;
					}
				}
				if (updateCheck && activity.checkVirus) {
					if (!activity.updater.isPatternUpToDate()) {
						activity.needDownload = true; 
					}
				}
				if (activity.needNetworkUpdate || activity.needDownload) {
					activity.hasUpdate = true;
					ScanActivity.dbManager.deleteVList();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (activity.keepRunning) {
			activity.handler.sendEmptyMessage(12);
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			activity.handler.sendEmptyMessage(11);
		}
		try{
			activity.update();
		}catch(Exception e){
			e.printStackTrace();
		}
		activity.hasUpdate = false;
		activity.needNetworkUpdate = false;
		activity.needDownload = false;
		activity.scan();
		} finally {
		ScanActivity.scanLock.unlock();
		CommonUtil.isRunFromScanActivity = false;
		}
	}
}
