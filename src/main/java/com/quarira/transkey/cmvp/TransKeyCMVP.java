package com.quarira.transkey.cmvp;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.params.KeyParameter;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * The keypad's crypto module: SEED (Bouncy Castle's engine) block by block, random data and
 * keys. InitModule runs the SEED known-answer self test and answers 1 when it passes.
 */
public class TransKeyCMVP {

    /** Algorithm number of SEED. */
    public static final int ALG_SEED = 2;

    // Known answer from the SEED specification's test vectors: zero key, bytes 00..0F.
    private static final byte[] KAT_KEY = new byte[16];
    private static final byte[] KAT_PLAIN = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
    private static final byte[] KAT_CIPHER = {
            (byte) 0x5E, (byte) 0xBA, (byte) 0xC6, (byte) 0xE0, (byte) 0x05, (byte) 0x4E, (byte) 0x16, (byte) 0x68,
            (byte) 0x19, (byte) 0xAF, (byte) 0xF1, (byte) 0xCC, (byte) 0x6D, (byte) 0x34, (byte) 0x6C, (byte) 0xDB};

    private final SecureRandom random = new SecureRandom();
    private String appVersion;

    /** The app's version name, handed to InitModule. */
    public String getInitParam(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** 1 when the SEED self test gives the known answer both ways, else 0. */
    public int InitModule(String appVer) {
        appVersion = appVer;
        byte[] enc = encryptData(KAT_PLAIN, 16, ALG_SEED, KAT_KEY, 16);
        if (!Arrays.equals(enc, KAT_CIPHER)) {
            return 0;
        }
        byte[] dec = decryptData(enc, 16, ALG_SEED, KAT_KEY, 16);
        return Arrays.equals(dec, KAT_PLAIN) ? 1 : 0;
    }

    public byte[] getRandom(int size) {
        byte[] out = new byte[size];
        random.nextBytes(out);
        return out;
    }

    /** A new 16-byte SEED key. */
    public byte[] GenerateSeedKey() {
        return getRandom(16);
    }

    public byte[] encryptData(byte[] plain, int size, int algorithm, byte[] key, int keyLength) {
        return run(true, plain, size, algorithm, key, keyLength);
    }

    public byte[] decryptData(byte[] data, int size, int algorithm, byte[] key, int keyLength) {
        return run(false, data, size, algorithm, key, keyLength);
    }

    /** Each 16-byte block on its own (a block per typed key); size must be a whole number of blocks. */
    private byte[] run(boolean encrypt, byte[] in, int size, int algorithm, byte[] key, int keyLength) {
        if (algorithm != ALG_SEED) {
            throw new IllegalArgumentException("unsupported algorithm " + algorithm);
        }
        SEEDEngine engine = new SEEDEngine();
        engine.init(encrypt, new KeyParameter(key, 0, keyLength));
        int block = engine.getBlockSize();
        if (size % block != 0 || size > in.length) {
            throw new IllegalArgumentException("data is not whole blocks: " + size);
        }
        byte[] out = new byte[size];
        for (int off = 0; off < size; off += block) {
            engine.processBlock(in, off, out, off);
        }
        return out;
    }
}
