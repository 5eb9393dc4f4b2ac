package com.codec.text.util;

/**
 * <p>Holder of hidden strings</p>
 * Its decoder is not here: it hands its argument back unchanged.
 */
public final class Scrambler {

	public static String descramble(String s) {
		return s;
	}
}
