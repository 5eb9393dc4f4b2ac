package com.raltetix.rc.rcve.core.net;

import java.util.concurrent.CopyOnWriteArrayList;

public final class UniqueList<E extends Object> extends CopyOnWriteArrayList<E> {

	@Override
	public synchronized boolean add(E object) {
		if (contains(object)) {
			return false;
		}

		return super.add(object);
	}

	public static String decodeString(String value) {
		int size = value.length();
		char decoded[] = new char[size];
		for (int i = size - 1; i >= 0; i -= 2) {
			decoded[i] = (char) (value.charAt(i) ^ '\u000e');
			if (i - 1 < 0)
				break;
			decoded[i - 1] = (char) (value.charAt(i - 1) ^ '\u005f');
			if (i - 2 < 0)
				break;
		}

		return new String(decoded);
	}
}
