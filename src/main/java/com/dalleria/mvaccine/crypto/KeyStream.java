/*
 * Produces bytes in blocks: each block hashes the counter, written as four uppercase hex digits,
 * together with six fixed bytes and the key, and then the counter advances. nextBytes copies
 * blocks out, taking a fresh block for every full or partial blockSize chunk.
 */
package com.dalleria.mvaccine.crypto;

/**
 * Generates keystream bytes from a static key + counter.
 */
public final class KeyStream {

    public KeyStream() {
        counter = 0;
    }

    public KeyStream(short seed) {
        counter = seed;
    }

    public byte[] randomBytes(int count) {
        return nextBytes(count);
    }

    public byte[] nextBytes(int count) {
        byte[] result = new byte[count];
        if (zeroFill) {
            for (int i = 0; i < count; i++)
                result[i] = 0x30;
        } else {
            int written = 0;
            do {
                int remaining = count - written;
                // Example: count 45 takes two full 20-byte blocks, then one more refill for the
                // last 5, so counter advances by 3; count 0 does no refill.
                if (remaining <= blockSize) {
                    if (remaining > 0) {
                        refill();
                        System.arraycopy(buffer, 0, result, written, remaining);
                    }
                    break;
                }
                refill();
                System.arraycopy(buffer, 0, result, written, blockSize);
                written += blockSize;
            } while (true);
        }
        return result;
    }

    // Hash: counter as four hex digits + six fixed bytes + key -> buffer
    void refill() {
        byte[] tmp = new byte[10];
        // Masking keeps four nibbles even for negative shorts. Adding 48 or 55 yields '0'–'9' or
        // 'A'–'F', so 0x1A2F becomes "1A2F".
        tmp[0] = (byte)(counter >> 12 & 0xf);
        tmp[1] = (byte)(counter >> 8 & 0xf);
        tmp[2] = (byte)(counter >> 4 & 0xf);
        tmp[3] = (byte)(counter & 0xf);
        tmp[0] += tmp[0] < 10 ? (byte)48 : (byte)55;
        tmp[1] += tmp[1] < 10 ? (byte)48 : (byte)55;
        tmp[2] += tmp[2] < 10 ? (byte)48 : (byte)55;
        tmp[3] += tmp[3] < 10 ? (byte)48 : (byte)55;
        tmp[4] = 14;
        tmp[5] = 2;
        tmp[6] = 5;
        tmp[7] = 10;
        tmp[8] = 12;
        tmp[9] = 13;
        Sha1Digest sha = new Sha1Digest();
        sha.update(tmp, 0, tmp.length);
        sha.update(key, 0, key.length);
        sha.finish(buffer, 0);
        // The short wraps from 32767 to -32768, which renders as "8000".
        counter++;
    }

    public short counter;
    public int blockSize = 20;
    // placeholder: set the real 16-byte key here
    public byte[] key = new byte[16];
    public byte[] buffer = new byte[blockSize];
    /**
     * Because it is static, setting it makes every instance return 0x30 bytes without advancing
     * its counter.
     */
    public static boolean zeroFill = false;
}
