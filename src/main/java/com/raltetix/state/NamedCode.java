/*
 * Immutable pair of a string key and an int code, with a copy constructor.
 */
package com.raltetix.state;

public class NamedCode {

	public final String key;
	public final int code;

	public NamedCode(String key, int code) {
		this.key = key;
		this.code = code;
	}

	public NamedCode(NamedCode other) {
		this.key = other.key;
		this.code = other.code;
	}
}
