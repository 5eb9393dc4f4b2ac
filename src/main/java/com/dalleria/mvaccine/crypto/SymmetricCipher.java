package com.dalleria.mvaccine.crypto;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * Password-based SEED-CBC (PKCS#5 padding) of the key files. The default cipher takes its key
 * from PBKDF1-SHA1 and its IV from the digest of the key material's last four bytes; the
 * parameterised one ({@link #decryptWithMode}) takes its key from PBKDF2-HMAC-SHA1 and its IV from
 * the parameters. Decryption gives null when the padding does not check (a wrong password).
 */
public final class SymmetricCipher {
    private final byte[] params;
    private int mode;

    public SymmetricCipher() {
        this(null);
    }

    public SymmetricCipher(byte[] params) {
        this.params = params;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public byte[] encrypt(byte[] data, byte[] password, byte[] salt, int iterations) throws ParseException {
        byte[] dk = pbkdf1(password, salt, iterations);
        return run(true, data, slice(dk, 0, 16), slice(new Sha1Digest().digest(slice(dk, 16, 4)), 0, 16));
    }

    public byte[] decrypt(byte[] data, byte[] password, byte[] salt, int iterations) throws ParseException {
        byte[] dk = pbkdf1(password, salt, iterations);
        return run(false, data, slice(dk, 0, 16), slice(new Sha1Digest().digest(slice(dk, 16, 4)), 0, 16));
    }

    public byte[] decryptWithMode(byte[] data, byte[] password, byte[] salt, int iterations) throws ParseException {
        if (params == null || params.length != 16) {
            throw new ParseException(ErrorStrings.decode(""));
        }
        return run(false, data, pbkdf2(password, salt, iterations, 16), params);
    }

    private static byte[] run(boolean encrypt, byte[] data, byte[] key, byte[] iv) {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()));
        cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        try {
            int n = cipher.processBytes(data, 0, data.length, out, 0);
            n += cipher.doFinal(out, n);
            return slice(out, 0, n);
        } catch (InvalidCipherTextException | RuntimeException e) {
            DebugLog.logMessage(e.toString());
            return null;
        }
    }

    private static byte[] pbkdf1(byte[] password, byte[] salt, int iterations) {
        byte[] in = new byte[password.length + salt.length];
        System.arraycopy(password, 0, in, 0, password.length);
        System.arraycopy(salt, 0, in, password.length, salt.length);
        byte[] dk = new Sha1Digest().digest(in);
        for (int i = 1; i < iterations; i++) {
            dk = new Sha1Digest().digest(dk);
        }
        return dk;
    }

    private static byte[] pbkdf2(byte[] password, byte[] salt, int iterations, int length) {
        byte[] block = new byte[salt.length + 4];
        System.arraycopy(salt, 0, block, 0, salt.length);
        block[block.length - 1] = 1;
        HmacSha1 mac = new HmacSha1(password);
        mac.update(block);
        byte[] u = mac.digest();
        byte[] t = u.clone();
        for (int i = 1; i < iterations; i++) {
            mac = new HmacSha1(password);
            mac.update(u);
            u = mac.digest();
            for (int j = 0; j < t.length; j++) {
                t[j] ^= u[j];
            }
        }
        return slice(t, 0, length);
    }

    private static byte[] slice(byte[] b, int off, int len) {
        byte[] out = new byte[len];
        System.arraycopy(b, off, out, 0, len);
        return out;
    }
}
