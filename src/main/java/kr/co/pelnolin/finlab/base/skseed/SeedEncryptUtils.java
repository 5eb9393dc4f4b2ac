package kr.co.pelnolin.finlab.base.skseed;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * SEED block cipher (16-byte blocks, 128-bit key) in the calling form of the packet code: a
 * round-key array made once from the key, then one block in and one block out. Bouncy Castle's
 * SEED engine does the cipher; the round-key array carries the key's four big-endian words, from
 * which the engine makes its own schedule.
 */
public class SeedEncryptUtils {

	public static void SeedRoundKey(int[] roundKey, byte[] userKey) {
		for (int i = 0; i < 4; i++) {
			roundKey[i] = ((userKey[i * 4] & 0xff) << 24) | ((userKey[i * 4 + 1] & 0xff) << 16)
					| ((userKey[i * 4 + 2] & 0xff) << 8) | (userKey[i * 4 + 3] & 0xff);
		}
	}

	private static byte[] key(int[] roundKey) {
		byte[] key = new byte[16];
		for (int i = 0; i < 4; i++) {
			key[i * 4] = (byte) (roundKey[i] >>> 24);
			key[i * 4 + 1] = (byte) (roundKey[i] >>> 16);
			key[i * 4 + 2] = (byte) (roundKey[i] >>> 8);
			key[i * 4 + 3] = (byte) roundKey[i];
		}
		return key;
	}

	private static void block(boolean encrypt, byte[] in, int[] roundKey, byte[] out) {
		SEEDEngine engine = new SEEDEngine();
		engine.init(encrypt, new KeyParameter(key(roundKey)));
		engine.processBlock(in, 0, out, 0);
	}

	public static void SeedEncrypt(byte[] in, int[] roundKey, byte[] out) {
		block(true, in, roundKey, out);
	}

	public static void SeedDecrypt(byte[] in, int[] roundKey, byte[] out) {
		block(false, in, roundKey, out);
	}
}
