package dravetra.legacy.crypto;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with a caller's key. encrypt/decrypt: AES/GCM (iv | cipher text | tag), so a wrong key is
 * refused; pack/unpack: AES/CBC/PKCS5Padding (iv | cipher text). A key that is not 16, 24 or 32
 * bytes long is hashed (SHA-256) down to 16 bytes.
 */
public class KeyedCipher
{
    private static final int IV_GCM = 12;
    private static final int IV_CBC = 16;
    private static final int TAG_BITS = 128;
    private static final int DERIVE_ROUNDS = 4096;

    private SecretKeySpec key = null;

    public KeyedCipher()
    {
    }

    public KeyedCipher(byte[] key)
    {
        this(key, 0, key.length);
    }

    public KeyedCipher(byte[] key, int offset, int length)
    {
        byte[] raw = new byte[length];
        System.arraycopy(key, offset, raw, 0, length);

        if (length != 16 && length != 24 && length != 32)
        {
            try
            {
                byte[] hash = MessageDigest.getInstance("SHA-256").digest(raw);
                raw = new byte[16];
                System.arraycopy(hash, 0, raw, 0, 16);
            }
            catch (Exception e)
            {
                throw new IllegalStateException("keyed cipher key", e);
            }
        }
        this.key = new SecretKeySpec(raw, "AES");
    }

    /**
     * A 16-byte key from the PIN, salted with the device key (PBKDF2 with HMAC-SHA256).
     */
    public byte[] deriveKey(String deviceKey, String pin)
    {
        try
        {
            PBEKeySpec spec = new PBEKeySpec(pin.toCharArray(), deviceKey.getBytes("UTF-8"),
                DERIVE_ROUNDS, 128);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        }
        catch (Exception e)
        {
            throw new IllegalStateException("keyed cipher derive", e);
        }
    }

    public byte[] encrypt(byte[] input, int offset, int length)
    {
        try
        {
            byte[] iv = new byte[IV_GCM];
            new SecureRandom().nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, this.key, new GCMParameterSpec(TAG_BITS, iv));
            return join(iv, c.doFinal(input, offset, length));
        }
        catch (Exception e)
        {
            throw new IllegalStateException("keyed cipher encrypt", e);
        }
    }

    /**
     * @return the plain text's length in output, or -1 when the input does not open with this key
     */
    public int decrypt(byte[] input, int offset, int length, byte[] output, int outputOffset)
    {
        if (length < IV_GCM + TAG_BITS / 8)
            return -1;
        try
        {
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.DECRYPT_MODE, this.key, new GCMParameterSpec(TAG_BITS, input, offset, IV_GCM));
            byte[] plain = c.doFinal(input, offset + IV_GCM, length - IV_GCM);
            System.arraycopy(plain, 0, output, outputOffset, plain.length);
            return plain.length;
        }
        catch (Exception e)
        {
            return -1;
        }
    }

    public byte[] pack(byte[] input, int offset, int length)
    {
        try
        {
            byte[] iv = new byte[IV_CBC];
            new SecureRandom().nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, this.key, new IvParameterSpec(iv));
            return join(iv, c.doFinal(input, offset, length));
        }
        catch (Exception e)
        {
            throw new IllegalStateException("keyed cipher pack", e);
        }
    }

    /**
     * @return the unpacked length in output, or -1 when the input does not unpack with this key
     */
    public int unpack(byte[] input, int offset, int length, byte[] output, int outputOffset)
    {
        if (length < 2 * IV_CBC || length % IV_CBC != 0)
            return -1;
        try
        {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, this.key, new IvParameterSpec(input, offset, IV_CBC));
            byte[] plain = c.doFinal(input, offset + IV_CBC, length - IV_CBC);
            System.arraycopy(plain, 0, output, outputOffset, plain.length);
            return plain.length;
        }
        catch (Exception e)
        {
            return -1;
        }
    }

    private static byte[] join(byte[] a, byte[] b)
    {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
