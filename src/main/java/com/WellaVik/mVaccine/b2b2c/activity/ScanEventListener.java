package com.WellaVik.mVaccine.b2b2c.activity;

import android.util.Log;

import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;
import com.WellaVik.mVaccine.b2b2c.util.Global;
import com.WellaVik.mVaccine.b2b2c.util.RtCThread;
import com.codec.text.util.Scrambler;
import com.solrelia.smartmedic.OnScanListener;
import com.solrelia.smartmedic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class ScanEventListener implements OnScanListener {
	final ScanActivity activity;
	String scanPath;

	@SuppressWarnings("unchecked")
	@Override
	public void onScanResult(String packageName, String data) {
		if (Global.debug) {
			Log.d(ScanActivity.TAG, RtCThread.descramble("") + packageName +
					Scrambler.descramble("") + data + RtCThread.descramble(""));
		}

		activity.pkgName = packageName;
		activity.currentProgress++;
		if (packageName != null && data != null) {
			if (data.length() > 0 && data.contains(Scrambler.descramble(""))) {
				++activity.counter;

				if (data.contains(RtCThread.descramble(""))) {
					activity.retryCount++;
					data = data.replace(Scrambler.descramble(""), "");
				}
				if (!ScanActivity.dbManager.checkVList(packageName)) {
					ScanActivity.dbManager.insertVList("", packageName, data, RtCThread.descramble(""));
				}
				if (activity.infoMap == null) {
					activity.infoMap = new HashMap<String, String>();
				}
				activity.infoMap.put(packageName, packageName);
			}
		}
		activity.handler.sendEmptyMessage(0);
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onScanStart(String path, int length) {
		if (Global.debug) {
			Log.d(ScanActivity.TAG, Scrambler.descramble("") + path + RtCThread.descramble("") + length + Scrambler.descramble(""));
		}
		activity.scannerRunning = true;
		activity.scanStopped = false;
		scanPath = path;
		activity.progressMax = length;
		activity.currentProgress = 0;
		activity.counter = 0;
		activity.retryCount = 0;
		activity.pkgName = null;
		if (path.equals("")) {
			activity.resultList = new ArrayList();
			activity.infoMap = new HashMap<String, String>();
			activity.handler.sendEmptyMessage(0);
		} else {
			if (path.equals("")) {
				if(activity.resultList == null) activity.resultList = new ArrayList();
				activity.handler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	public void onScanEnd(boolean success) {
		activity.handler.sendEmptyMessage(2);
	}

	ScanEventListener(ScanActivity activity)
	{
		super();
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onScanDetected(String pkgName, float badness) {
		activity.pkgName = pkgName;
		activity.currentProgress++;
		if (badness > 41F) {
			activity.counter++;
			if (activity.infoMap == null || !activity.infoMap.containsKey(pkgName)) {
				Map map = new HashMap();
				map.put(Scrambler.descramble(""),"");
				map.put(RtCThread.descramble(""),pkgName);
				map.put(Scrambler.descramble(""), String.valueOf(badness));
				map.put(RtCThread.descramble(""), Scrambler.descramble(""));
				activity.loadBaseInfo(map);

				activity.resultList.add(map);
				CommonUtil.localMapWritetoFile(activity.getApplicationContext(), activity.resultList, activity.dataPath, false);
			}
		}
		activity.handler.sendEmptyMessage(1);
	}
	@Override
	public void onScanComplete(String scanResult) {
		if (Global.debug) {
			Log.d(ScanActivity.TAG, Scrambler.descramble("") + scanResult);
		}
		if(Global.debug){
			Log.d(ScanActivity.TAG,RtCThread.descramble("")+System.currentTimeMillis());
		}


		activity.scannerRunning = false;
		VLog.log(ScanActivity.TAG, Scrambler.descramble("") + activity.scanStopped + RtCThread.descramble("") + scanPath);
		if (!activity.scanStopped) {
			if (scanPath.equals("")) {
				if (!activity.stopOnFinish) {
					activity.handler.sendEmptyMessage(97);
				}
			} else {
				if (scanPath.equals("")) {
					activity.handler.sendEmptyMessage(97);
				}
			}
		}
		activity.scanner.finishScan();
	}
}
