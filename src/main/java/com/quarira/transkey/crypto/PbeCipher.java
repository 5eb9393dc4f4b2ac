/*
 * Has the same three ways of setting up cipher and MAC keys as KeyCipher. A password, however,
 * yields the two keys from two separate PBKDF2 runs, each with its own salt getter and bit length,
 * rather than from one split output. deriveKey holds the password checks, the iteration-code
 * decoding and the byte-length conversion for both runs. iterations records the code after a
 * password setup and -1 otherwise.
 */
package com.quarira.transkey.crypto;

import com.quarira.transkey.RecycleUtils;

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
public class PbeCipher extends StringLookup{

	@Override
	public boolean isAvailable() {
		try {
			cipher = Cipher.getInstance(getCipherTransformation());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private int iterations = -1;
	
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
		
		// Raw material must be 32 + 32 bytes; the first part keys the cipher and the rest keys the
		// MAC.
		if (bytes.length != cbLen + cmLen) throw new InvalidKeySpecException(
				RecycleUtils.getString(""));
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

		// Creating the Cipher first means an unavailable transformation fails before any costly
		// derivation runs.
		cipher = Cipher.getInstance(getCipherTransformation());
		cipherKey = deriveKey(getPrfAlgorithm(), getCipherAlgorithm(), password, getSalt(),
				iterations, getCipherKeyBits());
		mac = Mac.getInstance(getMacAlgorithm());
		macKey = deriveKey(getPrfAlgorithm(), getMacAlgorithm(), password, getMacSalt(),
				iterations, getMacKeyBits());
		// Set only after both derivations succeed.
		this.iterations = iterations;
	}

	private static SecretKeySpec deriveKey(String prfAlgorithm,
			String algorithm, String password, byte[] salt, int iterations,
			int bits) throws NoSuchAlgorithmException, InvalidKeySpecException,
			UnsupportedEncodingException, GeneralSecurityException {

		if (password.length()==0) throw new IllegalArgumentException(RecycleUtils.getString(""));
		// Same iteration code as KeyCipher: 1 to 31 means 2^n rounds, 64 and above is literal, and
		// 32 to 63 throws.
		if ((iterations < 1) || ((iterations >= 32) && (iterations < 64)))
			throw new IllegalArgumentException(RecycleUtils.getString(""));
		byte[] pwBytes = password.getBytes(RecycleUtils.getString(""));
		int loop = (iterations < 64) ? 1 << iterations : iterations;
		// bits is converted to whole bytes, so 256 gives a 32-byte key.
		int bytes = bits / 8;
		byte[] keyBytes = Pbkdf2.pbkdf2(prfAlgorithm, pwBytes, salt, loop, bytes);
		return new SecretKeySpec(keyBytes, algorithm);
	}

	protected String getMacAlgorithm() {
		return RecycleUtils.getString("");
	}
	protected String getCipherAlgorithm() {
		return RecycleUtils.getString("");
	}
	protected String getPrfAlgorithm(){
		return RecycleUtils.getString("");
	}
	protected String getCipherTransformation() {
		return RecycleUtils.getString("");
	}
	protected int getMacKeyBits() {
		return 256;
	}
	protected int getCipherKeyBits() {
		return 256;
	}
	protected byte[] getSalt() {
		return new byte[] {};
	}
	protected byte[] getMacSalt() {
		// Kept separate from getSalt so a subclass can give the MAC derivation a different salt.
		return new byte[] {};
	}
	@Override
	public StringLookup newInstance() {
		return new PbeCipher();
	}
	@Override
	public String getName() {
		return RecycleUtils.getString("");
	}
	@Override
	public int getKeyMaterialLength() {
		return (getCipherKeyBits() + getMacKeyBits())/8;
	}
}
