/*
 * Encrypts and decrypts session data with AES under keys derived from a Diffie-Hellman secret that
 * native code computes. computeDhKey must run first, since it fills the key, IV and MAC key that
 * encrypt and decrypt use.
 */
package com.dalleria.mvaccine.crypto;

public final class SessionCipher {
    public byte[] dhKey = new byte[128];
    public byte[] aesKey = new byte[16];
    public byte[] aesIv = new byte[16];
    public byte[] macKey = new byte[20];

    // chained digests of the shared secret give the key, IV and MAC key
    private void deriveKeys() {
        // Bytes 0-15 of the 60-byte material become the AES key, 16-31 the IV and 32-51 the MAC
        // key, and bytes 52-59 go nowhere.
        Sha1Digest digest = new Sha1Digest();
        byte[] h1 = digest.digest(this.dhKey);
        byte[] h2 = digest.digest(h1);
        byte[] h3 = digest.digest(h2);
        byte[] material = new byte[60];
        System.arraycopy(h1, 0, material, 0, 20);
        System.arraycopy(h2, 0, material, 20, 20);
        System.arraycopy(h3, 0, material, 40, 20);
        System.arraycopy(material, 0, this.aesKey, 0, 16);
        System.arraycopy(material, 16, this.aesIv, 0, 16);
        System.arraycopy(material, 32, this.macKey, 0, 20);
    }

    public byte[] encrypt(byte[] plain) {
        // pad to the block size, each pad byte holding the pad length
        int padLength = 16 - (plain.length % 16);
        // A 20-byte input gets 12 pad bytes for 32 in total, while a 16-byte input gets a whole
        // extra block of 16.
        byte[] padded = new byte[(plain.length + padLength)];
        int i = 0;
        System.arraycopy(plain, 0, padded, 0, plain.length);
        while (i < padLength) {
            int index = plain.length + i;
            i++;
            padded[index] = (byte) padLength;
        }
        // On any failure the error is logged and null is returned, so callers must handle null.
        try {
            return new AesCipher().encrypt(padded, this.aesIv, this.aesKey);
        } catch (Exception e) {
            DebugLog.logMessage(e.toString());
            return null;
        }
    }

    public byte[] dhPublicKey() {
        byte[] key = new byte[128];
        KSNative.nativeGetDHPubKey(key);
        return key;
    }

    public byte[] decrypt(byte[] cipher) {
        byte[] plain = null;
        try {
            byte[] padded = new AesCipher().decrypt(cipher, this.aesIv, this.aesKey);
            // The last decrypted byte is read as the pad length, and that many bytes are cut from
            // the end. On failure the error is logged and null is returned.
            byte padLength = padded[padded.length - 1];
            if (padLength > 16) {
                DebugLog.logMessage(BigIntOps.decode(""));
            }
            plain = new byte[(padded.length - padLength)];
            System.arraycopy(padded, 0, plain, 0, padded.length - padLength);
            return plain;
        } catch (Exception e) {
            DebugLog.logMessage(e.toString());
            return plain;
        }
    }

    /**
     * Fills dhKey natively from the peer key, then derives the session keys from it. The returned
     * array is this object's own dhKey buffer.
     */
    public byte[] computeDhKey(byte[] peerKey) {
        KSNative.nativeGetDHK(this.dhKey, peerKey);
        deriveKeys();
        return this.dhKey;
    }
}
