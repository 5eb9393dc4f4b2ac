/*
 * Computes HMAC-SHA1. The constructor starts an inner SHA-1 over the key XORed with the inner pad,
 * and update feeds message bytes into it. digest then closes it and hashes the outer-padded key
 * followed by the inner result. Keys longer than 64 bytes are cut to their first 64, and shorter
 * keys keep the array's zero fill.
 */
package com.dalleria.mvaccine.crypto;

public final class HmacSha1 {
    public static final int BLOCK_SIZE = 64;
    public byte[] key = new byte[BLOCK_SIZE];
    public int keyLength;
    Sha1Digest innerHash;

    /**
     * Call once, after all update calls, because it finishes innerHash.
     */
    public byte[] digest() {
        byte[] inner = new byte[20];
        this.innerHash.finish(inner, 0);
        byte[] padded = new byte[BLOCK_SIZE];
        // outer pad
        for (int i = 0; i < BLOCK_SIZE; i++) {
            padded[i] = (byte) (this.key[i] ^ 92);
        }
        Sha1Digest outer = new Sha1Digest();
        outer.update(padded, 0, BLOCK_SIZE);
        outer.update(inner, 0, inner.length);
        byte[] result = new byte[20];
        outer.finish(result, 0);
        return result;
    }

    public HmacSha1(byte[] bytes) {
        int length;
        if (bytes.length > BLOCK_SIZE) {
            length = BLOCK_SIZE;
        } else {
            length = bytes.length;
        }
        this.keyLength = length;
        System.arraycopy(bytes, 0, this.key, 0, this.keyLength);
        byte[] padded = new byte[BLOCK_SIZE];
        // inner pad
        for (int i = 0; i < BLOCK_SIZE; i++) {
            padded[i] = (byte) (this.key[i] ^ 54);
        }
        this.innerHash = new Sha1Digest();
        this.innerHash.update(padded, 0, BLOCK_SIZE);
    }

    public void update(byte[] bytes) {
        this.innerHash.update(bytes, 0, bytes.length);
    }
}
