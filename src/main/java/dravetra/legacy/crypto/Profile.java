/*
 * Holds an identifier string, two required big integers n and p, an optional r and a 16-bit
 * version, and turns them into one encoded string and back. The String constructor reads the same
 * byte layout that toString writes. That layout is a one-byte identifier length and its bytes,
 * then a marker and the bytes for each of n, p and r, then the version as two big-endian bytes.
 * Each marker holds the value's byte length minus KEY_BITS/8, and a zero marker for r means r is
 * absent. The other two constructors only assign fields.
 */
package dravetra.legacy.crypto;

import dravetra.legacy.bytes.BigIntCodec;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

public class Profile
{
    protected String identifier = null;
    protected BigInteger n = null;
    protected BigInteger p = null;
    protected BigInteger r = null;
    protected short version = 0;
    
    /**
     * Create a profile
     */
    public Profile( String idString )
    {
        if( idString == null )
        {
            throw new NullPointerException("invalid args: profile string is null");
        }
        
        byte[] idBytes = BigIntCodec.decode( idString );
        
        int idx = 0;
        // The identifier length sits in one unsigned byte (0 to 255), and its bytes are decoded
        // with the platform default charset, the same charset toString uses to encode them.
        int idLength = (int)( idBytes[idx++] & 0xFF );
        identifier = new String( idBytes, idx, idLength );
        idx += idLength;
        
        // The marker is stored 64 (KEY_BITS/8) below the real length, so for example a marker of 1
        // reads a 65-byte n.
        int len = (int)( idBytes[idx++] & 0xFF ) + VersionedKeyPair.KEY_BITS/8;
        n = BigIntCodec.toBigInteger( idBytes, idx, len );
        idx += len;
        
        len = (int)( idBytes[idx++] & 0xFF ) + VersionedKeyPair.KEY_BITS/8;
        p = BigIntCodec.toBigInteger( idBytes, idx, len );
        idx += len;
        
        // A zero marker leaves r null and reads no bytes for it; any other marker is offset by 64
        // like those of n and p.
        len = (int)( idBytes[idx++] & 0xFF );
        if( len > 0 )
        {
            len += VersionedKeyPair.KEY_BITS/8;
            r = BigIntCodec.toBigInteger( idBytes, idx, len );
            idx += len;
        }
        
        // The version comes from the last two bytes, high byte first, matching the order toString
        // writes them.
        version = BigIntCodec.readShort( idBytes, idx );
    }
    
    /**
     * Create a profile
     */
    public Profile( String identifier, BigInteger Nmodulus, BigInteger Rprime, BigInteger Eextra, short version )
    {
        this.identifier = identifier;
        this.n = Nmodulus;
        this.p = Rprime;
        this.r = Eextra;
        this.version = version;
    }
    
    /**
     * Create a profile
     */
    public Profile( String identifier, BigInteger Nmodulus, BigInteger Rprime, short version )
    {
        this.identifier = identifier;
        this.n = Nmodulus;
        this.p = Rprime;
        this.r = null;
        this.version = version;
    }
    
    ///Getters
    
    public String identifier()
    {
        return identifier;
    }
    
    public BigInteger n()
    {
        return n;
    }
    
    protected BigInteger p()
    {
        return p;
    }
    
    protected BigInteger r()
    {
        return r;
    }
   
    /**
     * Represent the profile as a String
     */
    @Override
    public String toString()
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
        try
        {
            byte[] idBytes = identifier.getBytes();
            // Only the low 8 bits of the identifier's byte length are written, so the parser can
            // recover the identifier only when it is at most 255 bytes.
            baos.write( idBytes.length & 0xff );
            baos.write( idBytes, 0, idBytes.length );
                        
            byte[] keyBytes = BigIntCodec.toBytes( n );
            // The marker is the value's byte length minus 64, so a 65-byte n writes marker 1,
            // which the String constructor adds back.
            baos.write( (keyBytes.length - VersionedKeyPair.KEY_BITS/8) & 0xff );
            baos.write( keyBytes, 0, keyBytes.length );
        
            keyBytes = BigIntCodec.toBytes( p );
            baos.write( (keyBytes.length - VersionedKeyPair.KEY_BITS/8) & 0xff );
            baos.write( keyBytes, 0, keyBytes.length );
            
            if( r == null )
            {
                baos.write( 0 );
            }
            else
            {
                keyBytes = BigIntCodec.toBytes( r );
                if( keyBytes.length == VersionedKeyPair.KEY_BITS/8 )
                {
                    ///a length marker of 0 stands for no extra value: one of key size takes a leading zero byte
                    keyBytes = BigIntCodec.toBytes( r, keyBytes.length + 1 );
                }
                baos.write( (keyBytes.length - VersionedKeyPair.KEY_BITS/8) & 0xff );
                baos.write( keyBytes, 0, keyBytes.length );
            }
            
            // The high byte goes first, so for example version 258 is written as 0x01 then 0x02.
            baos.write( version >> 8 & 0xff );
            baos.write( version >> 0 & 0xff );
                        
            return BigIntCodec.encode( baos.toByteArray() );
        }
        finally
        {
            // Any exception from closing the in-memory stream is ignored and does not replace the
            // returned string.
            try{ baos.close(); }catch( Exception x ){}
        }
    }
    
    /**
     * Get the version of the ID
     * @return the version
     */
    public short version()
    {
        return version;
    }
}
