package com.WellaVik.mVaccine.b2b2c.util;

/**
 * <p>Holder of the scan screens' hidden strings</p>
 * Its decoders are not here: each hands its argument back unchanged.
 */
public final class RtCThread {

	public static String decode(String s) {
		return s;
	}

	public static String decodeString(String s) {
		return s;
	}

	public static String descramble(String s) {
		return s;
	}
}
