/*
 * Derives key bytes with PBKDF2. pbkdf2 keys a Mac with the raw password bytes and hands it to
 * deriveBlocks, which fills the output block by block. Block i starts as U1 = PRF(salt || i) and
 * then XORs in Uj = PRF(Uj-1) for each further round. The last block is cut to whatever length
 * remains.
 */
package com.quarira.transkey.crypto;

import com.quarira.transkey.RecycleUtils;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/*
 * PBKDF2 key derivation over an HMAC pseudo-random function.
 */
public class Pbkdf2 {

	public static void deriveBlocks(Mac mac, byte[] salt, int iterations,
			byte[] keyBuffer, int dkLen) throws GeneralSecurityException {
		
		int hLen = mac.getMacLength();
		// The output limit is (2^32 - 1) blocks of hLen bytes, because the block index is written
		// as 4 bytes.
		if (dkLen > (Math.pow(2.0,32.0) - 1) * hLen) throw 
			new GeneralSecurityException(RecycleUtils.getString(""));
		
		byte[] ui = new byte[hLen];
		byte[] t = new byte[hLen];
		byte[] saltPlus = new byte[salt.length + 4];
		// l is the number of blocks and rPrime is the length used from the last one: dkLen 64 with
		// hLen 20 gives l = 4 and rPrime = 4, and with hLen 32 it gives l = 2 and rPrime = 32.
		int l = (int)Math.ceil((double)dkLen / (double) hLen);
		int rPrime = dkLen - (l - 1)*hLen;
		
		System.arraycopy(salt, 0, saltPlus, 0, salt.length);
		
		for (int i = 1; i <= l; i++){
			// The block index is appended as a 4-byte big-endian integer after the salt.
			saltPlus[salt.length + 0] = (byte)((i >> 24) & 0xff);
			saltPlus[salt.length + 1] = (byte)((i >> 16) & 0xff);
			saltPlus[salt.length + 2] = (byte)((i >> 8) & 0xff);
			saltPlus[salt.length + 3] = (byte)((i >> 0) & 0xff);
			
			mac.update(saltPlus);
			// doFinal resets the Mac after each computation, so each update starts fresh under the
			// same key.
			mac.doFinal(ui, 0);
			System.arraycopy(ui, 0, t, 0, hLen);

			// With iterations equal to 1 this loop does not run and the block is just U1.
			for (int j = 1; j < iterations; j ++){
				mac.update(ui);
				mac.doFinal(ui, 0);
				for (int k = 0; k < hLen; k++){
					t[k] ^= ui[k]; 
				}
			}
			
			// Block i lands at offset (i - 1) * hLen, and only the last block is truncated.
			System.arraycopy(t, 0, keyBuffer, (i-1) * hLen, (i == l) ? rPrime : hLen);
		}
	}
	
	public static byte[] pbkdf2(String prfAlgorithm, byte[] password, byte [] salt, int iterations, int bytes) throws GeneralSecurityException{

		Mac mac = Mac.getInstance(prfAlgorithm);
		// The same algorithm name both selects the Mac and labels the password key spec.
		mac.init(new SecretKeySpec(password, prfAlgorithm));

		byte[] keyBuffer = new byte[bytes];
		deriveBlocks(mac, salt, iterations, keyBuffer, bytes);
		
		return keyBuffer;
	}
}
