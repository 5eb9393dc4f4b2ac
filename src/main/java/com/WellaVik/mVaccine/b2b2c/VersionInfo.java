package com.WellaVik.mVaccine.b2b2c;

public final class VersionInfo {

	public final static String PREFIX = "";
	
	public final static String VERSION = "3.6.1";
	public final static int VERSION_CODE = 361;
	public final static boolean DEBUG = false;
	public final static String BUILD_TYPE = "release";
	public final static String SUFFIX = "";

	public static String decode(String s) { return s; }

	public static String decodeString(String s) { return s; }

	// Walks the string from its end, XOR-ing characters alternately with keyB and keyA.
	public static String descramble(String scrambled) {
		int keyA = 0x6d;
		int keyB = 0x71;
		int length = scrambled.length();
		char [] chars = new char[length];
		int count = length;

		while (count >= 0) {
			--count;
			if (count < 0) {
				break;
			}
			chars[count] = (char) (scrambled.charAt(count) ^ keyB);
			--count;
			if (count < 0) {
				break;
			}
			chars[count] = (char) (scrambled.charAt(count) ^ keyA);
		}

		return new String(chars);
	}
}
