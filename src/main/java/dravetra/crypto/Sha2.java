/*
 * Wraps a JCA MessageDigest for SHA-256. The update calls feed bytes in order, and each digest
 * call hashes everything fed so far and then resets for the next message.
 */
package dravetra.crypto;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha2 {
    /**
     * 32 is the byte length of a SHA-256 digest.
     */
    public static final int BLOCK_SIZE = 32;

    private MessageDigest messageDigest = null;

    public Sha2() throws NoSuchAlgorithmException {
        messageDigest = MessageDigest.getInstance("sha-256");
    }

    /**
     * Writes the digest into buf at offset and returns its byte count; JCA throws DigestException
     * if len is too small for it.
     */
    public int digest(byte[] buf, int offset, int len) throws DigestException {
        return messageDigest.digest(buf, offset, len);
    }

    public byte[] digest() {
        return messageDigest.digest();
    }

    public byte[] digest(byte[] input) {
        return messageDigest.digest(input);
    }

    public void reset() {
        messageDigest.reset();
    }

    public void update(byte input) {
        messageDigest.update(input);
    }

    public void update(byte[] input) {
        messageDigest.update(input);
    }

    public void update(byte[] input, int offset, int len) {
        messageDigest.update(input, offset, len);
    }
}
