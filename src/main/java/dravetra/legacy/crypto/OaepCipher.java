/*
 * Pads and unpads blocks of modulusLength bytes in OAEP style, using a 20-byte hash and the mgf1
 * mask generator; no RSA arithmetic happens here. Encryption builds a data block of label hash,
 * zeros, 0x01 and the message, and masks it with mgf1 of a 20-byte seed. It then masks the seed
 * with mgf1 of that result. Decryption removes both masks in reverse order and checks the hash and
 * the separator. hashSegment and mgf1 reset and reuse the one sha1 field, so calls on one instance
 * must not overlap.
 */
package dravetra.legacy.crypto;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import dravetra.legacy.bytes.BigIntCodec;
import dravetra.legacy.bytes.ByteArrays;

public class OaepCipher
{
    private Sha1Digest sha1 = null;
    private SecureRandom random = null;
    private byte[] seed = null;

    public OaepCipher() throws NoSuchAlgorithmException
    {
        this(null);
    }

    public OaepCipher(byte[] seedValue) throws NoSuchAlgorithmException
    {
        this.sha1 = new Sha1Digest();
        this.random = SecureRandom.getInstance("sha1prng");
        this.seed = seedValue;

        // Without a seed, sha1prng draws 20 new bytes for each encryption; a given seed must be
        // exactly 20 bytes and makes the output repeatable.
        if (seedValue != null)
        {
            if (seedValue.length != 20)
                throw new IllegalArgumentException("oaep seed");
        }
    }

    public static int maxMessageLength(int modulusLength)
    {
        // Room left after two 20-byte hash lengths and the 0x01 byte: a 128-byte modulus allows
        // 128-40-1 = 87 message bytes.
        return modulusLength - 2*20 - 1;
    }

    protected byte[] hashSegment(byte[] seg, int offset, int length)
    {
        this.sha1.reset();

        // A null segment hashes empty input, so the Block methods accept a null label.
        if (seg != null)
        {
            this.sha1.update(seg, offset, length);
        }

        return this.sha1.digest();
    }

    protected byte[] mgf1(byte[] seed, int globalOffset, int globalLength,
        int desiredLength)
    {
        // Whole 20-byte hash blocks are produced and the surplus trimmed: 108 wanted gives 6
        // blocks, 120 bytes, cut to 108.
        int iterations = (int)Math.ceil(
            ((double)desiredLength) / 20.0);
        byte[] result = new byte[iterations * 20];

        this.sha1.reset();

        for (int i = 0; i < iterations; i++)
        {
            byte[] iBytes = BigIntCodec.intToBytes(i);
            this.sha1.update(seed, globalOffset, globalLength);
            this.sha1.update(iBytes);

            System.arraycopy(this.sha1.digest(), 0, result,
                i * 20, 20);
        }

        return ByteArrays.copyOfRange(result, 0, desiredLength);
    }

    protected byte[] xorBytes(byte[] src1, int offset1, int length1,
        byte[] src2, int offset2, int length2)
    {
        // Only the shorter span is combined; decryptBlock relies on this to xor a 20-byte mask
        // with just the first 20 bytes of the whole block.
        int length = Math.min(length1, length2);
        byte[] result = new byte[length];

        for (int i = 0; i < length1 && i < length2; i++)
        {
            result[i] = (byte)(((int)(src1[offset1 + i]) & 0xff) ^
                ((int)(src2[offset2 + i]) & 0xff));
        }

        return result;
    }

    protected byte[] buildDataBlock(byte[] label, int labelOffset,
        int labelLength, byte[] message, int messageOffset,
        int messageLength, int modulusLength)
    {
        int blockLength = modulusLength - 20;
        byte[] dataBlock = new byte[blockLength];
        byte[] hashed = hashSegment(label, labelOffset, labelLength);

        // first: hash of label
        System.arraycopy(hashed, 0, dataBlock, 0, hashed.length);

        // position starts after the 20-byte hash, and zeros run until only the 0x01 byte and the
        // message remain: modulus 128 and a 10-byte message give a 108-byte block with the hash at
        // 0-19, zeros at 20-96, 0x01 at 97 and the message at 98-107.
        int position = 20;

        // second: padding
        while (position < dataBlock.length - 1 - messageLength)
        {
            dataBlock[position++] = (byte) 0;
        }

        // third: 0x01 separating padding from payload
        dataBlock[position++] = (byte) 1;

        // fourth: the actual message to encode
        System.arraycopy(message, messageOffset, dataBlock, position,
            messageLength);

        return dataBlock;
    }

    public byte[] decrypt(byte[] cipherBlock, byte[] label)
    {
        return decryptBlock(cipherBlock, 0, cipherBlock.length, label, 0,
            label.length);
    }

    public byte[] encrypt(byte[] message, byte[] label, int modulusLength)
    {
        return encryptBlock(message, 0, message.length, label, 0, label.length,
            modulusLength);
    }

    public byte[] decryptBlock(byte[] cipherBlock, int globalOffset,
        int globalLength, byte[] label, int labelOffset, int labelLength)
    {
        if (globalLength < 2*20 + 1)
            throw new IllegalArgumentException("oaep message too short");

        int structOffs = globalOffset + 20;
        int structLen = globalLength - 20;

        // Undoes the second mask first: mgf1 over the masked data block (everything after the
        // first 20 bytes) regenerates the seed mask, and xor with the block's first 20 bytes
        // restores the seed.
        byte[] maskedSeed = mgf1(cipherBlock, structOffs, structLen,
            20);
        byte[] decodedSeed = xorBytes(maskedSeed, 0, maskedSeed.length,
            cipherBlock, globalOffset, globalLength);

        byte[] maskedData = mgf1(decodedSeed, 0, decodedSeed.length,
            structLen);
        byte[] decodedMsg = xorBytes(cipherBlock, structOffs, structLen,
            maskedData, 0, maskedData.length);

        byte[] hashSig = hashSegment(label, labelOffset, labelLength);

        // The leading 20 bytes of the unmasked data must equal the label hash, or the block is
        // rejected.
        int hashIdx = 0;
        while (hashIdx < 20 &&
            hashSig[hashIdx] == decodedMsg[hashIdx]) hashIdx++;
        if (hashIdx < 20)
            throw new IllegalArgumentException("oaep decode block");

        int pos = 20;

        while (pos < decodedMsg.length && decodedMsg[pos] == (byte) 0) pos++;
        // Steps past the first nonzero byte after the zero run; the check that follows requires it
        // to be 0x01, and the message is everything after it.
        pos++;

        if (decodedMsg[pos - 1] != (byte) 1)
            throw new IllegalArgumentException("oaep decode padding");

        return ByteArrays.copyOfRange(decodedMsg, pos, decodedMsg.length);
    }

    public byte[] encryptBlock(byte[] message, int messageOffset,
        int messageLength, byte[] label, int labelOffset, int labelLength,
        int modulusLength)
    {
        if (messageLength > maxMessageLength(modulusLength))
            throw new IllegalArgumentException("oaep message too long");

        byte[] decodedMsg = buildDataBlock(label, labelOffset, labelLength,
            message, messageOffset, messageLength, modulusLength);
        byte[] seedBytes = this.seed;

        if (seedBytes == null)
        {
            seedBytes = new byte[20];
            this.random.nextBytes(seedBytes);
        }

        int structLen = modulusLength - 20;
        byte[] maskedMsg = mgf1(seedBytes, 0, seedBytes.length, structLen);
        byte[] encodedMsg = xorBytes(decodedMsg, 0, decodedMsg.length,
            maskedMsg, 0, maskedMsg.length);

        byte[] maskedSeed = mgf1(encodedMsg, 0, encodedMsg.length,
            20);
        byte[] encodedSeed = xorBytes(seedBytes, 0, seedBytes.length,
            maskedSeed, 0, maskedSeed.length);

        byte[] result = new byte[modulusLength];

        System.arraycopy(encodedSeed, 0, result, 0, encodedSeed.length);
        System.arraycopy(encodedMsg, 0, result, encodedSeed.length,
            encodedMsg.length);

        return result;
    }
}
