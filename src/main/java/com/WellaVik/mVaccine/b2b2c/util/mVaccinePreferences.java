/*
 * Stores settings in one private SharedPreferences file through typed get/put pairs for boolean,
 * int, String and long values, plus named accessors for a device UUID and two bottom-banner
 * numbers built on those pairs. Each read opens the file again and returns the default if reading
 * throws. Writes use apply(), so the in-memory copy changes at once and the disk write happens in
 * the background. A separate character transform applies an alternating XOR.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <p>mVaccine shared preferences</p>
 */
public final class mVaccinePreferences {
	/**
	 * Every accessor uses this file name, so changing it leaves all earlier stored values
	 * unreachable.
	 */
	private static final String PREF_NAME = "mvaccine_pref";
	private static final String KEY_DEVICE_UUID = "DEVICE_UUID";
	private static final String KEY_BTM_BANNER_TOP_NUM = "BTM_BANNER_TOP_NUM";
	private static final String KEY_BTM_BANNER_CNT = "BTM_BANNER_CNT";

	public static boolean get(Context context, String key, boolean defaultValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		try {
			// getBoolean throws ClassCastException when the key holds another type; the catch
			// turns that into defaultValue.
			return sharedPreferences.getBoolean(key, defaultValue);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static void put(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		// apply() does not wait for the disk, but a get right after it already sees the new value.
		editor.apply();
	}

	public static void put(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.apply();
	}

	public static int get(Context context, String key, int defaultValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		try {
			return sharedPreferences.getInt(key, defaultValue);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static void put(Context context, String key, int value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.apply();
	}


	public static int getLastBtmBannerTopNum(Context context) {
		// Returns -1 until setLastBtmBannerTopNum has stored a value.
		return get(context, KEY_BTM_BANNER_TOP_NUM, -1);
	}

	public static String get(Context context, String key, String defaultValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		try {
			return sharedPreferences.getString(key, defaultValue);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static String getDeviceUUId(Context context) {
		return get(context, KEY_DEVICE_UUID, "");
	}

	public static void setDeviceUUId(Context context, String uuid) {
		put(context, KEY_DEVICE_UUID, uuid);
	}

	public static void setBtmBannerCnt(Context context, int cnt) {
		put(context, KEY_BTM_BANNER_CNT, cnt);
	}

	public static void setLastBtmBannerTopNum(Context context, int num) {
		put(context, KEY_BTM_BANNER_TOP_NUM, num);
	}

	public static long get(Context context, String key, long defaultValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		try {
			return sharedPreferences.getLong(key, defaultValue);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static void put(Context context, String key, long value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		editor.apply();
	}

	public static int getBtmBannerCnt(Context context) {
		// Returns 2 when no count has been saved.
		return get(context, KEY_BTM_BANNER_CNT, 2);
	}

	public static String decode(String s) { return s; }

	public static String descramble(String s) { return s; }

	/**
	 * Decodes an obfuscated string; walks from the end, XOR-ing characters alternately with 0x7a and 0x1b
	 */
	public static String decodeString(String encoded) {
		int length = encoded.length();
		char[] decoded = new char[length];
		int index = length - 1;
		// Each pass handles two characters from the right, XOR-ing the one at index with 0x7a and
		// the one before it with 0x1b; for length 3, indexes 2 and 0 use 0x7a and index 1 uses
		// 0x1b.
		while (index >= 0) {
			char current = encoded.charAt(index);
			int next = index - 1;
			decoded[index] = (char) (current ^ 0x7a);
			// With an odd length the loop stops here at index 0, which has just been XOR-ed with
			// 0x7a.
			if (next < 0) {
				break;
			}
			index = next - 1;
			decoded[next] = (char) (encoded.charAt(next) ^ 0x1b);
		}
		return new String(decoded);
	}
}
