/*
 * Wraps a SHA-1 MessageDigest: callers feed bytes through the update overloads, then take the
 * result from one of the digest methods. As MessageDigest defines, taking a digest also resets the
 * state for the next message.
 */
package dravetra.legacy.crypto;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest calculator
 */
public class Sha1Digest
{
    /**
     * This is the byte size of a SHA-1 result; digestInto needs len of at least this, or
     * MessageDigest throws DigestException.
     */
    public static final int DIGEST_LENGTH = 20;
    
    private MessageDigest md = null;
    
    public Sha1Digest() throws NoSuchAlgorithmException
    {
        // The algorithm is looked up by name, and the constructor throws NoSuchAlgorithmException
        // when no installed provider offers it.
        md = MessageDigest.getInstance( "sha1" );
    }
    
    public void update( byte input )
    {
        md.update( input );        
    }
    
    public void update( byte[] input )
    {
        md.update( input );
    }
    
    public void update( byte[] input, int offset, int len )
    {
        md.update( input, offset, len );    
    }
    
    public byte[] digest()
    {
        return md.digest();
    }
    
    public int digestInto( byte[] buf, int offset, int len ) throws DigestException
    {
        return md.digest( buf, offset, len );    
    }
    
    public void reset()
    {
        md.reset();    
    }
    
    public byte[] digest( byte[] input )
    {
        return md.digest( input );    
    }
}
