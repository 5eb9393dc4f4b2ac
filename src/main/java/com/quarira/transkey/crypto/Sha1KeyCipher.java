/*
 * A PbeCipher variant that overrides only its name, its factory method and its MAC algorithm.
 */
package com.quarira.transkey.crypto;

import com.quarira.transkey.ConstantStrings;

public class Sha1KeyCipher extends PbeCipher{
	@Override
	public String getName() {
		return ConstantStrings.get("");
	}
	@Override
	public StringLookup newInstance() {
		return new Sha1KeyCipher();
	}
	@Override
	protected String getMacAlgorithm() {
		return ConstantStrings.get("");
	}
}
