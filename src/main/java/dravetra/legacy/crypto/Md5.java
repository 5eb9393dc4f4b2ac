/*
 * Wraps a java.security.MessageDigest computing MD5, so bytes can be fed in steps and a 16-byte
 * digest read out. Each digest call also resets it for the next message.
 */
package dravetra.legacy.crypto;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5
{
    public static final int DIGEST_LENGTH = 16;

    private MessageDigest digest = null;

    public Md5()
    throws NoSuchAlgorithmException
    {
        this.digest = MessageDigest.getInstance("md5");
    }

    public void updateByte(byte b)
    {
        this.digest.update(b);
    }

    public void update(byte[] data)
    {
        this.digest.update(data);
    }

    public void updateRange(byte[] data, int globalOffset, int globalLength)
    {
        this.digest.update(data, globalOffset, globalLength);
    }

    public byte[] digest()
    {
        return this.digest.digest();
    }

    public int digestInto(byte[] buf, int offset, int len)
    throws DigestException
    {
        // Writes the digest into buf at offset and returns 16; a len under 16 makes it throw
        // DigestException.
        return this.digest.digest(buf, offset, len);
    }

    public void reset()
    {
        this.digest.reset();
    }

    public byte[] digestOf(byte[] data)
    {
        return this.digest.digest(data);
    }
}
