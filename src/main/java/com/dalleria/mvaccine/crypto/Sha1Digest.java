/*
 * Computes SHA-1. Bytes are gathered four at a time into big-endian words in schedule, and every
 * 16 words processBlock expands them to 80 and folds them into the five hash words. finish pads
 * with 0x80, then zeros to a word boundary, then the 64-bit bit length, writes the 20-byte digest
 * big-endian and resets, so the same instance can hash again. byteCount tracks the message length
 * across both the byte path and the whole-word path of update.
 */
package com.dalleria.mvaccine.crypto;

public final class Sha1Digest {
    private static final int DIGEST_LENGTH = 20;
    private static final int ROUND_CONSTANT_0 = 1518500249;
    private static final int ROUND_CONSTANT_1 = 1859775393;
    private static final int ROUND_CONSTANT_2 = -1894007588;
    private static final int ROUND_CONSTANT_3 = -899497514;
    private int hashWord0;
    private int hashWord1;
    private int hashWord2;
    private int hashWord3;
    private int hashWord4;
    private byte[] buffer;
    private int bufferUsed;
    private long byteCount;
    private int wordIndex;
    private int[] schedule;

    public Sha1Digest() {
        schedule = new int[80];
        buffer = new byte[4];
        bufferUsed = 0;
        reset();
    }

    /**
     * Returns a new 20-byte hash of b and leaves the instance reset; hash does the same into out,
     * which needs 20 bytes.
     */
    public byte[] digest(byte[] b) {
        byte[] out = new byte[20];
        update(b, 0, b.length);
        finish(out, 0);
        return out;
    }

    public void hash(byte[] out, byte[] b) {
        update(b, 0, b.length);
        finish(out, 0);
    }

    /**
     * Buffers one byte; the fourth byte completes a word that goes to appendWord, and bufferUsed
     * returns to 0.
     */
    public void update(byte in) {
        buffer[bufferUsed++] = in;
        if (bufferUsed == buffer.length) {
            appendWord(buffer, 0);
            bufferUsed = 0;
        }
        byteCount++;
    }

    protected void appendWord(byte[] in, int inOff) {
        schedule[wordIndex++] = ((in[inOff] & 255) << 24) | ((in[inOff + 1] & 255) << 16) | ((in[inOff + 2] & 255) << 8) | (in[inOff + 3] & 255);
        if (wordIndex == 16) {
            processBlock();
        }
    }

    /**
     * With more than 14 words filled there is no room left for the two length words, so the block
     * is processed first and the length goes into a fresh, zeroed block. E.g. a 56-byte message
     * fills 14 words and padding makes 15, so the length needs a second block.
     */
    protected void appendLength(long bitLength) {
        if (wordIndex > 14) {
            processBlock();
        }
        schedule[14] = (int) (bitLength >>> 32);
        schedule[15] = (int) (bitLength & -1);
    }

    /**
     * Expands the 16 words to 80 by XOR and a 1-bit rotation, runs four 20-step rounds using
     * choose, parity, majority and parity with their constants, and adds the results into the hash
     * words.
     */
    protected void processBlock() {
        int i;
        for (i = 16; i <= 79; i++) {
            schedule[i] = rotateLeft(((schedule[i - 3] ^ schedule[i - 8]) ^ schedule[i - 14]) ^ schedule[i - 16], 1);
        }
        int a = hashWord0;
        int b = hashWord1;
        int c = hashWord2;
        int d = hashWord3;
        int e = hashWord4;
        i = 0;
        while (i <= 19) {
            int ttt = (rotateLeft(a, 5)) + choose(b, c, d) + e + schedule[i] + ROUND_CONSTANT_0;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            i++;
            b = a;
            a = ttt;
        }
        i = 20;
        while (i <= 39) {
            int ttt = (rotateLeft(a, 5)) + parity(b, c, d) + e + schedule[i] + ROUND_CONSTANT_1;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            i++;
            b = a;
            a = ttt;
        }
        i = 40;
        while (i <= 59) {
            int ttt = (rotateLeft(a, 5)) + majority(b, c, d) + e + schedule[i] + ROUND_CONSTANT_2;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            i++;
            b = a;
            a = ttt;
        }
        i = 60;
        while (i <= 79) {
            int ttt = (rotateLeft(a, 5)) + parity(b, c, d) + e + schedule[i] + ROUND_CONSTANT_3;
            e = d;
            d = c;
            c = rotateLeft(b, 30);
            i++;
            b = a;
            a = ttt;
        }
        hashWord0 += a;
        hashWord1 += b;
        hashWord2 += c;
        hashWord3 += d;
        hashWord4 += e;
        wordIndex = 0;
        // The schedule is cleared here because padAndFinish pads only to a word boundary and
        // relies on every word between the last data word and the length being zero.
        for (i = 0; i != schedule.length; i++) {
            schedule[i] = 0;
        }
    }

    /**
     * Only called with n of 1, 5 or 30, all inside the range 1–31 where both shifts are valid.
     */
    private int rotateLeft(int x, int n) {
        return (x << n) | (x >>> (32 - n));
    }

    private int choose(int x, int y, int z) {
        return (x & y) | ((~x) & z);
    }

    private int parity(int x, int y, int z) {
        return x ^ y ^ z;
    }

    private int majority(int x, int y, int z) {
        return (x & y) | (x & z) | (y & z);
    }

    public void padAndFinish() {
        // bitLength is taken before padding, so the 0x80 and zero bytes, which also raise
        // byteCount, are not counted.
        long bitLength = byteCount << 3;
        update((byte) -128);
        while (bufferUsed != 0) {
            update((byte) 0x00);
        }
        appendLength(bitLength);
        processBlock();
    }

    public int finish(byte[] out, int outOff) {
        padAndFinish();
        writeInt(hashWord0, out, outOff);
        writeInt(hashWord1, out, outOff + 4);
        writeInt(hashWord2, out, outOff + 8);
        writeInt(hashWord3, out, outOff + 12);
        writeInt(hashWord4, out, outOff + 16);
        reset();
        return DIGEST_LENGTH;
    }

    public void reset() {
        byteCount = 0;
        bufferUsed = 0;
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = 0;
        }
        hashWord0 = 1732584193;
        hashWord1 = -271733879;
        hashWord2 = -1732584194;
        hashWord3 = 271733878;
        hashWord4 = -1009589776;
        wordIndex = 0;
        for (int i = 0; i != schedule.length; i++) {
            schedule[i] = 0;
        }
    }

    /**
     * Drains a partly filled buffer one byte at a time, then feeds whole words straight to
     * appendWord while more than 4 bytes remain, then buffers the rest. E.g. 1 buffered byte and
     * len 10 give 3 single bytes, one whole word, and 3 bytes left in the buffer.
     */
    public void update(byte[] in, int inOff, int len) {
        while ((bufferUsed != 0) && (len > 0)) {
            update(in[inOff]);
            len--;
            inOff++;
        }

        while (len > buffer.length) {
            appendWord(in, inOff);

            inOff += buffer.length;
            len -= buffer.length;

            byteCount += buffer.length;
        }

        while (len > 0) {
            update(in[inOff]);
            len--;
            inOff++;
        }
    }

    private void writeInt(int val, byte[] out, int outOff) {
        out[outOff] = (byte) (val >>> 24);
        out[outOff + 1] = (byte) (val >>> 16);
        out[outOff + 2] = (byte) (val >>> 8);
        out[outOff + 3] = (byte) (val);
    }
}
