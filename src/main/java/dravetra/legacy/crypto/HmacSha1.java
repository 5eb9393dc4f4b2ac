/*
 * Wraps a javax.crypto.Mac running HMAC-SHA1 so callers can key it, feed it bytes and read the
 * 20-byte tag. A key must be set, by a keyed constructor or setKey, before any update or doFinal,
 * or the Mac throws IllegalStateException.
 */
package dravetra.legacy.crypto;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSha1
{
    public static final int DIGEST_LENGTH = 20;

    private Mac mac = null;

    public HmacSha1()
    throws NoSuchAlgorithmException
    {
        this.mac = Mac.getInstance("hmacSha1");
    }

    public HmacSha1(byte[] secretKey)
    throws NoSuchAlgorithmException
    {
        this(secretKey, 0, (secretKey == null ? 0 : secretKey.length));
    }

    public HmacSha1(byte[] secretKey, int globalOffset, int globalLength)
    throws NoSuchAlgorithmException
    {
        this();
        setKey(secretKey, globalOffset, globalLength);
    }

    public void updateByte(byte b)
    {
        this.mac.update(b);
    }

    public void setKey(byte[] sharedSecret)
    {
        setKey(sharedSecret, 0, (sharedSecret == null ? 0 : sharedSecret.length));
    }

    public void setKey(byte[] sharedSecret, int globalOffset, int globalLength)
    {
        try
        {
            this.mac.init(new SecretKeySpec(
                sharedSecret, globalOffset, globalLength, "RAW"));
        }
        catch (Exception e)
        {
            // Any key failure, such as a null or empty key or a bad range, becomes this exception
            // and the original cause is dropped.
            throw new IllegalArgumentException("hmacsha1 key");
        }
    }

    public byte[] doFinal()
    {
        // Mac.doFinal resets the Mac, so the same key can compute the next tag without calling
        // setKey again.
        return this.mac.doFinal();
    }

    public void reset()
    {
        this.mac.reset();
    }

    public void update(byte[] data)
    {
        this.mac.update(data);
    }

    public void updateRange(byte[] data, int globalOffset, int globalLength)
    {
        this.mac.update(data, globalOffset, globalLength);
    }

    public byte[] computeMac(byte[] data)
    {
        return this.mac.doFinal(data);
    }
}
