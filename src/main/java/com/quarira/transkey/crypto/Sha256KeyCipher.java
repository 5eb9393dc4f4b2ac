/*
 * A KeyCipher variant that overrides only its name, its factory method and its MAC algorithm,
 * keeping the single split PBKDF2 output.
 */
package com.quarira.transkey.crypto;

import com.quarira.transkey.ConstantStrings;
import com.quarira.transkey.RecycleUtils;

public class Sha256KeyCipher extends KeyCipher {
	
	@Override
	public StringLookup newInstance() {
		return new Sha256KeyCipher();
	}
	
	@Override
	public String getName() {
		return ConstantStrings.get("");
	}
	@Override
	protected String getMacAlgorithm() {
		return RecycleUtils.getString("");
	}
}
