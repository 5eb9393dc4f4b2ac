/*
 * Static queries report facts about the Android device: build model, manufacturer, OS release,
 * battery level, locale, CPU core count, available memory and whether front or back cameras exist.
 * Several platform keys come from AppSettingsHelper.unscramble and
 * LibraryErrorManager.decodeString instead of literals. Failures show up as fallback values: -1
 * for battery, 1 core and 0 memory.
 */
package com.raltetix.rc.rcve.core.net;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Build;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.api.impl.LibraryErrorManager;

import java.io.File;
import java.util.Locale;

public final class DeviceInfo {

	/**
	 * The private constructor blocks instances, since every member is static.
	 */
	private DeviceInfo() {}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static int getBatteryLevel(Context context) {
		// Passing a null receiver only fetches the last sticky broadcast that matches the filter
		// and registers nothing, so nothing needs unregistering.
		Intent batteryIntent = context.registerReceiver(null, new IntentFilter(com.raltetix.permission.AppSettingsHelper.unscramble("")));
		// With no matching sticky broadcast, this logs and returns -1, the same value getIntExtra
		// gives when the extra is absent.
		if (batteryIntent == null) {
			com.raltetix.logging.Logger.logError(LibraryErrorManager.decodeString(""));
			return -1;
		}
		return batteryIntent.getIntExtra(com.raltetix.permission.AppSettingsHelper.unscramble(""), -1);
	}

	public static Locale getLocale(Context context) {
		return context.getResources().getConfiguration().locale;
	}

	public static String getLocaleTag(Context context) {
		Locale currentLocale = getLocale(context);
		// Joins the language code, the unscrambled text and the country code; an empty country
		// leaves the result ending in that text.
		return (new StringBuilder()).insert(0, currentLocale.getLanguage()).append(com.raltetix.permission.AppSettingsHelper.unscramble("")).append(currentLocale.getCountry()).toString();
	}

	public static int getCpuCoreCount() {
		try {
			// Counts entries of the decoded directory path that pass PatternFileFilter; any
			// exception, including a null listFiles result, falls back to 1.
			return (new File(LibraryErrorManager.decodeString(""))).listFiles(new PatternFileFilter()).length;
		} catch (Exception e) {
			return 1;
		}
	}

	public static long getAvailableMemory(Context context) {
		try {
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			// A failed lookup or cast throws and is caught below, which logs a warning and returns
			// 0.
			ActivityManager activityManager = (ActivityManager)context.getSystemService(LibraryErrorManager.decodeString(""));
			activityManager.getMemoryInfo(memoryInfo);
			return memoryInfo.availMem;
		} catch (Exception e) {
			Logger.logWarn(e);
			return (long)0;
		}
	}

	public static boolean hasFrontCamera() {
		// Returns at the first front-facing camera; with zero cameras the loop is skipped and the
		// result is false.
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; ++i) {
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) return true;
		}
		return false;
	}

	public static boolean hasBackCamera() {
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; ++i) {
			Camera.CameraInfo  cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) return true;
		}
		return false;
	}

	// XORs alternating characters with two fixed keys to restore the original text.
	public static String descrambleString(String message) {
		final int length = message.length();
		char[] characters = new char[length];
		for (int j = length - 1, i = j - 1; j >= 0; j -= 2, i -= 2) {
			characters[j] = (char) (message.charAt(j) ^ 32);
			if (i < 0) break;
			characters[i] = (char) (message.charAt(i) ^ 89);
		}
		return new String(characters);
	}
}
