/*
 * Performs raw RSA modPow with a random prefix, for a modulus fixed at construction and a key
 * supplied per call. rsaEncrypt puts keyBits' worth of random bytes, rounded up to whole bytes, in
 * front of the message and raises the result to the key. rsaDecrypt raises back and drops that
 * many leading bytes. The class also holds cipherKey and cipherBody slices that only the setters
 * fill and the CipherResult getters return; both are null until set.
 */
package dravetra.legacy.crypto;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;

import dravetra.legacy.bytes.BigIntCodec;
import dravetra.legacy.bytes.ByteArrays;

public class RsaCipher
implements CipherResult
{
    public static final byte[] HEADER = new byte[] {
        'X', '8', 'R', 'S', 'A' };

    private byte[] cipherKey = null;
    private byte[] cipherBody = null;
    private int modulusBits = 0;
    private int keyBits = 0;
    private BigInteger modulus = null;

    public RsaCipher(BigInteger usedModulus, int usedKeyBits)
    {
        this.modulus = usedModulus;

        if (usedModulus == null)
            throw new NullPointerException("public modulus");

        this.keyBits = usedKeyBits;
        this.modulusBits = usedModulus.bitLength();
    }

    public int modulusLength()
    {
        // Modulus size in bytes, rounded up: 1023 or 1024 bits both give 128.
        return (this.modulusBits + 7) >> 3;
    }

    public void setCipherKey(byte[] cipherKey)
    {
        setCipherKey(cipherKey, 0, cipherKey.length);
    }

    public void setCipherKey(byte[] cipherKey, int globalOffset,
        int globalLength)
    {
        // The third argument is passed as the end position, globalOffset + globalLength.
        this.cipherKey = ByteArrays.copyOfRange(cipherKey, globalOffset,
            globalLength + globalOffset);
    }

    public byte[] rsaEncrypt(BigInteger key, byte[] input, int globalOffset,
        int globalLength)
    {
        int keyBytes = (this.keyBits + 7) >> 3;
        // Room for the message: a 128-byte modulus with keyBits 64 (8 bytes) allows 128-1-8 = 119
        // bytes, so the padded input has at most modulusLength-1 bytes and its value stays below
        // the modulus.
        int allowedLen = modulusLength() - 1 - keyBytes;

        if (key == null)
            throw new NullPointerException("rsa encrypt key");
        if (input == null)
            throw new NullPointerException("rsa encrypt input");
        if (globalLength == 0)
            throw new IllegalArgumentException("rsa encrypt length zero");

        if (globalLength > allowedLen)
            throw new IllegalArgumentException("rsa encrypt max length (" +
                globalLength + " > " + allowedLen + ")");

        // need additional key bytes to pad
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        byte[] padBytes = new byte[keyBytes];
        SecureRandom csprng = new SecureRandom();

        csprng.nextBytes(padBytes);
        // The first pad byte is redrawn until it is nonzero, so the prefix never starts with a
        // zero byte that the conversion to an integer and back could drop before rsaDecrypt cuts
        // keyBytes bytes; the length check covers a keyBits of 0.
        while (padBytes.length > 0 && padBytes[0] == 0)
            padBytes[0] = (byte) csprng.nextInt(256);

        bOut.write(padBytes, 0, padBytes.length);
        bOut.write(input, globalOffset, globalLength);

        byte[] rsaInput = bOut.toByteArray();

        try
        {
            bOut.close();
        }
        catch (Exception e)
        {
            // ByteArrayOutputStream.close has no effect, so ignoring a failure here loses nothing.
            ; // ignore
        }

        BigInteger intRsaInput = BigIntCodec.toBigInteger(rsaInput);
        BigInteger rsaResult = intRsaInput.modPow(key, this.modulus);
        byte[] result = BigIntCodec.toBytes(rsaResult, modulusLength());

        return result;
    }

    public void setCipherBody(byte[] cipherBody)
    {
        setCipherBody(cipherBody, 0, cipherBody.length);
    }

    public void setCipherBody(byte[] cipherBody, int globalOffset,
        int globalLength)
    {
        this.cipherBody = ByteArrays.copyOfRange(cipherBody, globalOffset,
            globalLength + globalOffset);
    }

    public byte[] rsaDecrypt(BigInteger key, byte[] cipherBody,
        int globalOffset, int globalLength)
    {
        int keyBytes = (this.keyBits + 7) >> 3;

        if (key == null)
            throw new NullPointerException("rsa decrypt key");
        if (cipherBody == null)
            throw new NullPointerException("rsa decrypt input");
        if (globalLength == 0)
            throw new IllegalArgumentException("rsa decrypt length zero");

        BigInteger intCipherBody = BigIntCodec.toBigInteger(cipherBody, globalOffset,
            globalLength);
        BigInteger rsaResult = intCipherBody.modPow(key, this.modulus);
        byte[] result = BigIntCodec.toBytes(rsaResult);

        // The decrypted value must be longer than the random prefix; what follows the first
        // keyBytes bytes is the message.
        if (result.length <= keyBytes)
            throw new IllegalArgumentException("rsa decrypt error");

        return ByteArrays.copyOfRange(result, keyBytes, result.length);
    }

    @Override
    public byte[] getCipherBody()
    {
        return cipherBody;
    }

    @Override
    public byte[] getCipherKey()
    {
        return cipherKey;
    }
}
