package com.raltetix.rc.rcve.core.model;

public final class ShortRect {

	public ShortRect(short l, short t, short r, short b) {
		left = l;
		top = t;
		right = r;
		bottom = b;
	}

	public short left = 0;
	public short top = 0;
	public short right = 0;
	public short bottom = 0;

	public static String decodeString(String value) {
		int size = value.length();
		char decoded[] = new char[size];
		for (int i = size - 1; i >= 0; i -= 2) {
			decoded[i] = (char) (value.charAt(i) ^ '\u003a');
			if (i - 1 < 0)
				break;
			decoded[i - 1] = (char) (value.charAt(i - 1) ^ '\u0060');
			if (i - 2 < 0)
				break;
		}

		return new String(decoded);
	}

	public static String decode(String value) {
		return value;
	}
}
