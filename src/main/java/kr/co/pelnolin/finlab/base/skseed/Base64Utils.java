package kr.co.pelnolin.finlab.base.skseed;

import android.util.Base64;

/**
 * Base64 of the SEED texts, without line breaks.
 */
public class Base64Utils {

	public static String base64Encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] base64Decode(String data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}
