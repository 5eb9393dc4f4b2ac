/*
 * Sets up a cipher key and a MAC key for the inherited cipher, cipherKey, mac and macKey fields,
 * in one of three ways: splitting a raw byte array, taking two ready key specs, or stretching a
 * password. A password makes one PBKDF2 run produce 64 bytes, whose first half becomes the cipher
 * key and second half the MAC key. Each init method creates fresh Cipher and Mac instances.
 * iterations holds the password cost code, or -1 when keys were supplied directly. Algorithm names
 * come from overridable getters, so subclasses can change them.
 */
package com.quarira.transkey.crypto;

import com.quarira.transkey.ConstantStrings;
import com.quarira.transkey.RecycleUtils;
import com.quarira.transkey.Utils;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Use raw keys, but derived via PBE.
 *
 */
public class KeyCipher extends StringLookup {

	protected static final int AES_256_KEY_LENGTH_BYTES = 32;

	@Override
	public boolean isAvailable() {
		try {
			cipher = Cipher.getInstance(getCipherTransformation());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	protected int iterations = -1;
	
	@Override
	public int getIterations() {
		return iterations;
	}
	
	@Override
	public void initFromBytes(byte[] bytes) throws NoSuchAlgorithmException,
			InvalidKeySpecException, UnsupportedEncodingException,
			GeneralSecurityException {

		int cbLen = getCipherKeyBits()/8;
		int cmLen = getMacKeyBits()/8;
		
		// The array must be exactly cipher plus MAC key length, 32 + 32 = 64 bytes with the
		// defaults; bytes 0 to 31 key the cipher and 32 to 63 key the MAC.
		if (bytes.length != cbLen + cmLen) throw new InvalidKeySpecException(
				ConstantStrings.get(""));
		cipher = Cipher.getInstance(getCipherTransformation());
		cipherKey = new SecretKeySpec(bytes, 0, cbLen, getCipherAlgorithm());
		mac = Mac.getInstance(getMacAlgorithm());
		macKey = new SecretKeySpec(bytes, cbLen, cmLen, getMacAlgorithm());
		iterations = -1;
	}

	@Override
	public void initWithKeys(SecretKeySpec cipherKey, SecretKeySpec macKey)
			throws NoSuchAlgorithmException, InvalidKeySpecException,
			UnsupportedEncodingException, GeneralSecurityException {
		cipher = Cipher.getInstance(getCipherTransformation());
		this.cipherKey = cipherKey;
		mac = Mac.getInstance(getMacAlgorithm());
		this.macKey = macKey;
		iterations = -1;
	}

	@Override
	public void initWithPassword(String password, int iterations)
			throws NoSuchAlgorithmException, InvalidKeySpecException,
			UnsupportedEncodingException, GeneralSecurityException {
		if (password.length()==0) throw new IllegalArgumentException(RecycleUtils.getString(""));
		// iterations is a code: 1 to 31 is a power-of-two exponent, 64 and above is a literal
		// round count, and 32 to 63 is rejected because shifting an int by 32 or more wraps.
		if ((iterations < 1) || ((iterations >= 32) && (iterations < 64)))
			throw new IllegalArgumentException(ConstantStrings.get(""));
		byte[] pwBytes = password.getBytes(RecycleUtils.getString(""));
		// For example, 10 gives 1 << 10 = 1024 rounds, while 1000 gives 1000 rounds.
		int loop = (iterations < 64) ? 1 << iterations : iterations;
		byte[] keyBytes = Pbkdf2.pbkdf2(getPrfAlgorithm(), pwBytes, getSalt(), loop, 2 * AES_256_KEY_LENGTH_BYTES);
		cipher = Cipher.getInstance(getCipherTransformation());
		cipherKey = new SecretKeySpec(Utils.copyOfRange(keyBytes, 0, AES_256_KEY_LENGTH_BYTES), getCipherAlgorithm());
		mac = Mac.getInstance(getMacAlgorithm());
		macKey = new SecretKeySpec(Utils.copyOfRange(keyBytes, AES_256_KEY_LENGTH_BYTES, 2 * AES_256_KEY_LENGTH_BYTES), getMacAlgorithm());
		// The stored value is the code passed in, not the computed round count.
		this.iterations = iterations;
	}
	
	protected String getPrfAlgorithm(){
		return ConstantStrings.get("");
	}
	
	protected String getMacAlgorithm() {
		return RecycleUtils.getString("");
	}
	protected String getCipherAlgorithm() {
		return RecycleUtils.getString("");
	}
	protected String getCipherTransformation() {
		return ConstantStrings.get("");
	}
	protected int getMacKeyBits() {
		return 8 * AES_256_KEY_LENGTH_BYTES;
	}
	protected int getCipherKeyBits() {
		return 8 * AES_256_KEY_LENGTH_BYTES;
	}
	protected byte[] getSalt() {
		// Default salt is empty, so PBKDF2 feeds only the 4-byte block index into the first MAC
		// round.
		return new byte[] {};
	}
	@Override
	public StringLookup newInstance() {
		return new KeyCipher();
	}
	@Override
	public String getName() {
		return RecycleUtils.getString("");
	}
	@Override
	public int getKeyMaterialLength() {
		// With the defaults, (256 + 256) / 8 = 64 bytes, the length initFromBytes requires.
		return (getCipherKeyBits() + getMacKeyBits())/8;
	}
}
