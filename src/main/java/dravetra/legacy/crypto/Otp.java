/*
 * Produces one-time codes and tokens from HMAC-SHA1 tags made by computeHmacRange, which puts 20
 * random bytes in place of a missing key or data. generateCode turns a tag from random key and
 * data into a decimal number. The generate methods lead into generateWithKey, which encodes the
 * tag as Base64 or hex and can encrypt that text with a KeyedCipher before encoding it again.
 * md5Range digests the tag with MD5.
 */
package dravetra.legacy.crypto;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import dravetra.legacy.bytes.BigIntCodec;

public class Otp
{
    public static final int MAX_DIGITS = 11;
    /**
     * Values for encodeType that choose the text form of the output.
     */
    public static final int ENCODING_BASE64 = 1;
    public static final int ENCODING_HEX = 2;

    public static int generateCode(int digits)
    throws NoSuchAlgorithmException
    {
        if (digits > MAX_DIGITS)
            throw new IllegalArgumentException("otp digits");

        byte[] currentMac = computeHmac(null, null);

        // Dynamic truncation: the low four bits of the last tag byte pick a start from 0 to 15, so
        // the four bytes read end by index 18 of the 20-byte tag; a last byte of 0x5a starts at
        // 10.
        int offsetBits = currentMac[currentMac.length - 1] & 0x0f;

        // Masking the first byte with 0x7f clears the sign bit, so the 31-bit value is never
        // negative.
        int truncatedHash = (((int)currentMac[offsetBits + 0] & 0x7f) << 24) |
            (((int)currentMac[offsetBits + 1] & 0xff) << 16) |
            (((int)currentMac[offsetBits + 2] & 0xff) << 8) |
            ((int)currentMac[offsetBits + 3] & 0xff);

        // Keeps the low decimal digits: with digits 6 the divisor is 1,000,000, so 1,234,567,890
        // gives 567,890.
        int otp = truncatedHash % ((int)(Math.pow(10.0d, (double)digits)));

        return otp;
    }

    public static String generateFromStrings(String optionalKey,
        String optionalData, int encodeType)
    throws NoSuchAlgorithmException
    {
        // String inputs become bytes in the platform default charset.
        return generate(
            optionalKey == null ? null : optionalKey.getBytes(),
            optionalData == null ? null : optionalData.getBytes(),
            encodeType);
    }

    public static String generateWithKey(
        byte[] optionalKey, int keyOffset, int keyLength,
        byte[] optionalData, int dataOffset, int dataLength,
        byte[] optionalEncryptKey, int optionalEncryptKeyOffset,
        int optionalEncryptKeyLength, int encodeType)
    throws NoSuchAlgorithmException
    {
        // An encodeType other than ENCODING_BASE64 or ENCODING_HEX throws IllegalArgumentException
        // after this tag is computed.
        byte[] hmac = computeHmacRange(optionalKey, keyOffset, keyLength,
            optionalData, dataOffset, dataLength);

        String result;

        switch (encodeType)
        {
            case ENCODING_BASE64:
            {
                result = Base642.encode(hmac);
                break;
            }

            case ENCODING_HEX:
            {
                result = BigIntCodec.toHex(hmac);
                break;
            }

            default:
            {
                throw new IllegalArgumentException("otp encode type");
            }
        }

        // Encryption runs only with a non-null key of positive length; it encrypts the encoded
        // text's default-charset bytes, and the ciphertext is encoded again with the same
        // encodeType.
        if (optionalEncryptKey != null && optionalEncryptKeyLength > 0)
        {
            byte[] data = result.getBytes();
            KeyedCipher aes = new KeyedCipher(optionalEncryptKey,
                optionalEncryptKeyOffset, optionalEncryptKeyLength);

            hmac = aes.encrypt(data, 0, data.length);

            switch (encodeType)
            {
                case ENCODING_BASE64:
                {
                    result = Base642.encode(hmac);
                    break;
                }

                case ENCODING_HEX:
                {
                    result = BigIntCodec.toHex(hmac);
                    break;
                }

                default:
                {
                    throw new IllegalArgumentException("otp encode type");
                }
            }
        }

        return result;
    }

    public static String generate(byte[] optionalKey, byte[] optionalData,
        int encodeType)
    throws NoSuchAlgorithmException
    {
        return generateRange(optionalKey, 0,
            (optionalKey == null ? 0 : optionalKey.length), optionalData, 0,
            (optionalData == null ? 0 : optionalData.length), encodeType);
    }

    public static String generateRange(byte[] optionalKey, int keyOffset,
        int keyLength, byte[] optionalData, int dataOffset, int dataLength,
        int encodeType)
    throws NoSuchAlgorithmException
    {
        return generateWithKey(optionalKey, keyOffset, keyLength, optionalData,
            dataOffset, dataLength, null, 0, 0, encodeType);
    }

    public static byte[] computeHmacRange(
        byte[] optionalKey, int keyOffset, int keyLength,
        byte[] optionalData, int dataOffset, int dataLength)
    throws NoSuchAlgorithmException
    {
        byte[] key2 = null;

        // key2 is drawn only when something is missing; if both key and data are null, the same
        // random bytes serve as key and as data, so the tag cannot be reproduced.
        if (optionalKey == null || optionalData == null)
        {
            // missing key or data is replaced by random bytes
            key2 = new byte[HmacSha1.DIGEST_LENGTH];
            new SecureRandom().nextBytes(key2);
        }

        HmacSha1 mac = new HmacSha1();

        if (optionalKey == null)
        {
            mac.setKey(key2, 0, key2.length);
        }
        else
        {
            mac.setKey(optionalKey, keyOffset, keyLength);
        }

        if (optionalData == null)
        {
            mac.updateRange(key2, 0, key2.length);
        }
        else
        {
            mac.updateRange(optionalData, dataOffset, dataLength);
        }

        return mac.doFinal();
    }

    public static byte[] computeHmac(byte[] optionalKey, byte[] optionalData)
    throws NoSuchAlgorithmException
    {
        return computeHmacRange(
            optionalKey, 0, (optionalKey == null ? 0 : optionalKey.length),
            optionalData, 0, (optionalData == null ? 0 : optionalData.length));
    }

    public static String generateDefault(int encodeType)
    throws NoSuchAlgorithmException
    {
        // With neither key nor data, every call yields a tag from fresh random bytes.
        String key = null;
        String data = null;

        return generateFromStrings(key, data, encodeType);
    }

    public static byte[] md5Range(byte[] optionalKey, int keyOffset,
        int keyLength, byte[] optionalData, int dataOffset, int dataLength)
    throws NoSuchAlgorithmException
    {
        // Returns the 16-byte MD5 of the 20-byte tag, not a digest of the inputs themselves.
        byte[] hmac = computeHmacRange(
            optionalKey, keyOffset, keyLength,
            optionalData, dataOffset, dataLength);
        Md5 md5 = new Md5();
        return md5.digestOf(hmac);
    }

    public static byte[] md5(byte[] optionalKey, byte[] optionalData)
    throws NoSuchAlgorithmException
    {
        return md5Range(optionalKey, 0,
            (optionalKey == null ? 0 : optionalKey.length), optionalData, 0,
            (optionalData == null ? 0 : optionalData.length));
    }
}
