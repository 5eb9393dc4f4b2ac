/*
 * Runs as a started, unbound Android service whose start command does no work of its own: it waits
 * until the shared static lock is free, then returns START_NOT_STICKY, so the system will not
 * recreate it after being killed.
 */
package com.WellaVik.mVaccine.b2b2c.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.WellaVik.mVaccine.b2b2c.util.Global;
import com.WellaVik.mVaccine.b2b2c.util.MainBottomBanner;
import com.WellaVik.mVaccine.b2b2c.util.RtCThread;

import java.util.concurrent.locks.ReentrantLock;

/**
 * <p>Scan Service</p> 
 */
public final class ScanService extends Service {
	/**
	 * Synchronization object
	 */
	public static ReentrantLock serviceLock = new ReentrantLock();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() 
	{
		if (Global.debug) {
			Log.d(null, MainBottomBanner.decodeString("") + this);
		}
		super.onCreate();		
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		if (Global.debug) {
			Log.d(null, RtCThread.decodeString("") + startId + MainBottomBanner.decodeString("") + this);
		}
		// Locking and unlocking at once blocks this thread until any current holder releases the
		// lock; nothing runs while the lock is held.
		serviceLock.lock();
		serviceLock.unlock();
		if (Global.debug) {
			Log.d(null, RtCThread.decodeString("") + startId + MainBottomBanner.decodeString("") + this);
		}
		return START_NOT_STICKY;
	}

}
