/*
 * Holds a versioned key (modulus, secret value and optional totient) and a static store of such
 * keys indexed by version. A caller either builds a key with setPrimes or parses one from bytes
 * whose layout toBytes writes. loadAll fills the shared store from per-version files decrypted
 * with a host-derived fingerprint, and saveToFile produces those files from a password-encrypted
 * one. register adds a parsed key to the same store, and forVersion reads from it. The instance
 * methods do modular arithmetic with the totient, the modulus or the fixed BASE_MODULUS.
 */
package dravetra.legacy.crypto;

import dravetra.legacy.bytes.BigIntCodec;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;

/**
 * Key Pair encapsulation
 */
public class VersionedKeyPair
{   
    /**
     * KEY_BITS/8 is 64, the length offset that Profile subtracts in its markers; this class writes
     * the same offset as the literal 64.
     */
    public static final int KEY_BITS = 512;
    
    /**
     * This is the bit length setPrimes requires of both the modulus and the totient. A parsed key
     * sets it from its modulus only when a totient is present; otherwise it stays 0.
     */
    private int keyBits = 0;
    private BigInteger modulus     = null;
    private BigInteger secretValue = null;
    private BigInteger totient     = null;
    private short version = 0;
    
    /**
     * The store is static and shared by every instance. It maps the decimal string of a version to
     * its pair, so a pair put under an existing version replaces the old one.
     */
    private static HashMap keyStore        = new HashMap();
    /**
     * The highest known version, which loadAll sets from the version-number file and register only
     * ever raises.
     */
    private static int latestVersion       = 0;
    private static final int MODULUS_BYTES = 160;
    private static BigInteger BASE_MODULUS = null;
    static
    {
        // This builds a 160-byte big-endian array whose first byte is 8 (2 << 2) and whose other
        // bytes are zero. Read as positive, it gives BASE_MODULUS = 8 · 256^159 = 2^1275.
        byte[] moBytes = new byte[MODULUS_BYTES];
        
        moBytes[0] = 2 << 2;
        
        for(int i = 1; i < MODULUS_BYTES; i++)
        {
            moBytes[i] = (byte)0;
        }
        
        BASE_MODULUS = new BigInteger( 1, moBytes );
    }
    
    /**
     * Create an empty keys structure
     */
    public VersionedKeyPair( int keyBits )
    {
       // Only the required bit length is set here; modulus, secret value and totient stay null
       // until setPrimes is called.
       this.keyBits = keyBits;
    }
    
    /**
     * Create from existing keys
     */
    private VersionedKeyPair( byte[] keyBytes, int offset, int keyLen )
    {
        // Only keyLen bytes from offset are read, so trailing bytes in the buffer are ignored.
        ByteArrayInputStream bais = new ByteArrayInputStream( keyBytes, offset, keyLen );
        
        try
        {
            int ch1 = bais.read() & 0xff; ///version
            int ch2 = bais.read() & 0xff; ///version
             
            // The version is read big-endian, the same order toBytes writes it.
            version = (short)( (  ch1 << 8 ) | ( ch2 << 0 ) );
          
            int n = bais.read() & 0xff; ///modulus length
            // toBytes writes the modulus length minus 64, so for example a marker of 1 reads a
            // 65-byte modulus.
            n += 64; ///see toBytes()
            
            byte[] moBytes = new byte[n]; ///modulus
            bais.read( moBytes, 0, moBytes.length );
            modulus = BigIntCodec.toBigInteger( moBytes );
            
            // The secret length is stored as-is, with no offset.
            n = bais.read() & 0xff; ///secret value length
            byte[] svBytes = new byte[n]; ///secret value
            bais.read( svBytes, 0, svBytes.length );
            secretValue = BigIntCodec.toBigInteger( svBytes );
            
            // The prefix counts 2 version bytes, 1 modulus marker, the modulus, 1 secret marker
            // and the secret. For example, with a 65-byte modulus and a 16-byte secret the prefix
            // is 85 bytes: keyLen 85 means no totient, and any larger keyLen means a totient
            // follows.
            if( 3 + moBytes.length + 1 + svBytes.length < keyLen )
            {
                n = bais.read() & 0xff; ///totient length
                n += 64; ///see toBytes()
                byte[] phiBytes = new byte[n]; ///totient
                bais.read( phiBytes, 0, phiBytes.length );
                totient = BigIntCodec.toBigInteger( phiBytes );
                
                // A stored totient must have the same bit length as the modulus, the same rule
                // setPrimes enforces.
                keyBits = modulus.bitLength();
                
                if( keyBits != totient.bitLength() )
                {
                    throw new IllegalArgumentException( "keypair bit length" );
                }
            }
        }
        finally
        {
            try { bais.close(); } catch( Exception e ){}
        }
    }
    
    /*********************************************************************/
    //               STATIC METHODS LOAD AND SAVE KEYS                   //
    /*********************************************************************/
    
    /**
     * Find the requested key pair
     * @param keyVersion the version of the keyPair, or -1 for the latest
     */
    public static VersionedKeyPair forVersion( int keyVersion )
    {
        // A version above latestVersion or below -1 throws, and -1 selects the latest. A version
        // in range that has no stored pair, such as a file loadAll skipped, returns null.
        VersionedKeyPair vkp = null;
        
        if( keyVersion > latestVersion )
        {
            throw new NullPointerException( "keypair version: "
                                            + ( keyVersion + "> " + latestVersion ) );
        }
        else if( keyVersion < -1 )
        {
            throw new NullPointerException("keypair version: " 
                                           + (keyVersion + "< -1" ) );
        }
        else if( keyVersion == -1 )
        {
            vkp = (VersionedKeyPair)keyStore.get( String.valueOf( latestVersion ) );
        }
        else
        {
            vkp = (VersionedKeyPair)keyStore.get( String.valueOf( keyVersion ) );
        }
        
        return vkp;
    }
   
    /**
     * Load a version of the keypair file using the IO passwd
     * @returns the key pair version
     */
    public static VersionedKeyPair loadFromFile( String keyFile, String passwd ) throws IOException
    {
        // The whole file is read, its trailing bytes of value 32 or less (spaces, line ends,
        // control bytes) are dropped, and the text is decoded and then decrypted with the
        // password's bytes. The parsed pair is returned without being added to the store.
        RandomAccessFile raf = new RandomAccessFile( keyFile,"");

        byte[] cryptStr = new byte[ (int)raf.length() ];
        raf.readFully( cryptStr, 0, cryptStr.length );
        raf.close();
        
        int idx = cryptStr.length-1;
        
        // If the file holds only such bytes, idx ends at -1 and an empty string is decoded.
        while( idx >= 0 && cryptStr[idx] <= 32 )
        {
            --idx; 
        }
        
        cryptStr = BigIntCodec.decode( new String( cryptStr, 0, idx+1 ) );
        
        KeyedCipher ioc = new KeyedCipher( passwd.getBytes() );
        
        // The output buffer is sized to the ciphertext, and keyLen tells how many of its bytes are
        // plaintext; -1 signals a failed decryption.
        byte[] keyCert = new byte[cryptStr.length];//cipher text
        int keyLen = ioc.decrypt( cryptStr, 0, cryptStr.length, keyCert, 0 );
        
        if( keyLen == -1 ) 
        {
            throw new IOException( "keypair load decrypt" );
        }
        
        return new VersionedKeyPair( keyCert, 0, keyLen );
    }
    
    /**
     * Register the key pair
     * @returns the key pair
     */
    public static VersionedKeyPair register( byte[] keyBytes, int offset, int keyLen )
    {
        // The pair is parsed, latestVersion is raised only when the new version is higher, and the
        // pair is stored under its version, replacing any earlier pair with that version.
        VersionedKeyPair vkp = new VersionedKeyPair( keyBytes, offset, keyLen );
        
        short verNum = vkp.getVersion();
        if( verNum > latestVersion )
        {
            latestVersion = verNum;
        }
        
        keyStore.put( String.valueOf( verNum ), vkp );
        
        return vkp;
    }

    /**
     * Get the key file to load or save
     * @param version the key file version, or -1 for the file holding
     * the latest version number
     * @return the key file, or null for a remote host
     */
    private static File keyFile( int version )
    {
        String keyDir = System.getenv("");
        
        if( keyDir == null )
        {
            throw new NullPointerException("");
        }
        else if( "remotehost".equals( keyDir ) )
        {
            // A null result tells loadAll that keys are not kept in local files.
            return null;
        }
        
        char sep = File.separatorChar;
        
        // With version -1 the last path element is empty, which gives the path of the file holding
        // the latest version number; any other version appends its decimal number.
        keyDir += ( sep + new String( new byte[]{} ) + sep + "1"
                        + sep + ( ( version != -1 ) ? String.valueOf( version ) : "" ) );
        
        return new File( keyDir );
    }
    
    /**
     * Load a version of a key file using the host fingerprint
     * @param version the key file version
     */
    private static VersionedKeyPair loadVersion( int version ) throws IOException,NoSuchAlgorithmException
    {
        // Reading, trimming and decoding follow loadFromFile, but the cipher key is the host
        // fingerprint. Only files written by saveToFile on a host with the same fingerprint
        // decrypt here.
        RandomAccessFile raf = new RandomAccessFile( keyFile( version ),"");
        byte[] cryptStr = new byte[ (int)raf.length() ];
        raf.readFully( cryptStr, 0, cryptStr.length );
        raf.close();
        
        int idx = cryptStr.length-1;
        while( idx >= 0 && cryptStr[idx] <= 32 )
        {
            --idx; 
        }
        
        cryptStr = BigIntCodec.decode( new String( cryptStr, 0, idx+1 ) );
        
        ///stored key files are encrypted with the host fingerprint
        byte[] hashbytes = hostFingerprint();
        
        KeyedCipher hc = new KeyedCipher( hashbytes );
        
        byte[] keyCert = new byte[cryptStr.length];//cipher text
        int keyLen = hc.decrypt( cryptStr, 0, cryptStr.length, keyCert, 0 );
        
        if( keyLen == -1 ) 
        {
            throw new IOException( "keypair load decrypt" );
        }
        
        return new VersionedKeyPair( keyCert, 0, keyLen );
    }
    
    /**
     * Decrypt a keypair file with the IO passwd and save it, encrypted
     * with the host fingerprint, as the key file of its version
     */
    public static void saveToFile( String file, String passwd ) throws IOException,NoSuchAlgorithmException
    {
        // The password-encrypted file is read, trimmed and decoded as in loadFromFile.
        RandomAccessFile raf = new RandomAccessFile( file,"");
        byte[] realKeyBytes = new byte[ (int)raf.length() ];
        raf.readFully( realKeyBytes, 0, realKeyBytes.length );
        raf.close();
        
        int idx = realKeyBytes.length-1;
        while( idx >= 0 && realKeyBytes[idx] <= 32 )
        {
            --idx;
        }
        
        realKeyBytes = BigIntCodec.decode( new String( realKeyBytes, 0, idx+1 ) );
        
        KeyedCipher kc = new KeyedCipher( passwd.getBytes() );
        
        byte[] cert = new byte[realKeyBytes.length];
        
        int certLen = kc.decrypt( realKeyBytes, 0, realKeyBytes.length, cert, 0 );
        
        if( certLen == -1 ) 
        {
            throw new IOException( "keypair save decrypt" );
        }
        
        // The first two plaintext bytes are the big-endian version the private constructor reads.
        // For example, 0x00 0x03 selects version 3, so the output goes to keyFile(3).
        int defKeyIdx = ( (int)( cert[0]&0xff ) << 8 ) | (int)( cert[1]&0xff );
        
        byte[] hashbytes = hostFingerprint();
        
        KeyedCipher hc = new KeyedCipher( hashbytes );
        
        // Only the certLen plaintext bytes are re-encrypted with the host fingerprint, so
        // loadVersion on the same host can reverse it.
        byte[] defCert = hc.encrypt( cert, 0, certLen );
        
        File defKeyFile = keyFile( defKeyIdx );
        FileOutputStream fos = new FileOutputStream( defKeyFile );
        byte[] defBytes = BigIntCodec.encode( defCert ).getBytes();
        fos.write( defBytes );
        fos.close();
    }
    
    /**
     * Load all of the existing key files
     */
    public static VersionedKeyPair loadAll() throws IOException,NoSuchAlgorithmException
    {
        // keyFile(-1) points at the file whose first line holds the latest version number.
        File keyNumFile = keyFile( -1 );
        
        if( keyNumFile == null )///remote host
        {
            // For a remote host only latestVersion is reset, and the store keeps whatever it held
            // before.
            latestVersion = 0;
            
            return null;
        }
        
        BufferedReader vf = new BufferedReader( new FileReader( keyNumFile ) );
        
        // The first line is trimmed and parsed, and a non-integer line throws
        // NumberFormatException.
        latestVersion = Integer.parseInt( vf.readLine().trim() );
        
        vf.close();
        
        // A failure to load the latest version propagates, while older versions are loaded
        // best-effort from latest-1 down to 1. Version 0 is never loaded by this loop.
        keyStore.put( String.valueOf( latestVersion ), loadVersion( latestVersion ) );
        
        for( int j = latestVersion - 1; j > 0; --j )
        {
            try
            {
                keyStore.put( String.valueOf( j ), loadVersion( j ) );
            }
            catch( Exception e ){/*maybe its not there*/}
        }
        
        return forVersion( -1 );
    }
    
    /*********************************************************************/
    //                       CONVENIENCE METHODS                         //
    /*********************************************************************/
    
    public static int getLatestVersion()
    {
        return latestVersion;
    }
    
    /**
     * This counts distinct versions, since each version string maps to one pair.
     */
    public static int keyCount()
    {
        return keyStore.size();
    }
    
    /**
     * Gets a Sha1 fingerprint of the machine
     */
    private static byte[] hostFingerprint() throws UnknownHostException,NoSuchAlgorithmException
    {
        // The result is a 20-byte SHA-1 value that ends its input with the text of the local host
        // address. That makes it the cipher key tying saved key files to this address.
        Sha1Digest cksum = new Sha1Digest();

        byte[] misc = new byte[]{};

        cksum.update( misc, 0, 16 );

        misc = new byte[]{};
        
        cksum.update( misc, 0, 16 );

        byte[] addr = InetAddress.getLocalHost().getHostAddress().getBytes();
        
        cksum.update( addr, 0, addr.length );

        return cksum.digest();
    }

    /*********************************************************************/
    //                      GENERIC KEY ENCAPSULATION                    //
    /*********************************************************************/
    
    public int getKeyBits()
    {
        return keyBits;      
    }
    
    /**
     * PHash p_a_i_sj = (x_a_i / t_a_i and y_b_i / t_b_i)
     */
    public BigInteger phash( String toID ) throws NoSuchAlgorithmException
    {
        // For an id whose Md5 digest read as an integer is h, whose bytes read as an integer are
        // v, and with secret s and totient t, the result is ((2h+1)^-1 · (2vs+1)^-1) mod t. It
        // needs a totient, and modInverse throws ArithmeticException when a factor shares a
        // divisor with t.
        if( toID == null )
        {
            throw new NullPointerException( "keypair phash id" );
        }
        
        Md5 md5 = new Md5();
        md5.update( toID.getBytes() );
        
        return BigIntCodec.toBigInteger( md5.digest() ).multiply( BigInteger.valueOf( 2 ) ).
                   add(BigInteger.ONE).modInverse( totient ).
                       multiply( ( BigIntCodec.toBigInteger( toID.getBytes() ).
                                 multiply( BigInteger.valueOf( 2 ) ).//2 * r
                                      multiply( secretValue ).//2 * r * x_b_i
                                   add( BigInteger.ONE ) ).//1 + ( 2 * r * x_b_i )
                       modInverse( totient ) ).mod( totient );
    }

    /**
     * Inverse of the value modulo the totient
     */
    public BigInteger modularInverse( BigInteger xt_a_i )
    {
        // The totient must be set, and ArithmeticException is thrown when the value shares a
        // factor with it.
        return xt_a_i.modInverse( totient );
    }

    /**
     * Computes (x_a_i/t_a_i)N*B(p_a_sj_if_i)e_sj (mod N)
     */
    public BigInteger modPowProduct( BigInteger BpNasj, BigInteger if_a_i, BigInteger e_sj )
    {
        // The result is (BpNasj^BASE_MODULUS mod N) times (if_a_i^e_sj mod N), then reduced by
        // modPow(1, N) into the range 0 to N-1.
        return( BpNasj.modPow( BASE_MODULUS, modulus ).
                  multiply( if_a_i.modPow(
                                e_sj,//e_sj is quite large, so we do some modExp 
                                modulus
                            )
                          ) 
              ).modPow( //evaluate the product mod N
                       BigInteger.ONE, modulus
                      );
    }
    
    public short setVersion( short newVersion )
    {
        // The new version is returned so the call can be used inline; the store is not updated.
        version = newVersion;
        return version;
    }
    
    /**
     * Sets the primes for this keypair:
     *     computes n, t (totient) and a random secret value
     */
    public void setPrimes( BigInteger p, BigInteger q )
    {
        // The checks run in order: distinct primes, modulus bit length equal to keyBits, then
        // totient bit length equal to keyBits. If a later check throws, the modulus (and possibly
        // the totient) has already been replaced.
        if( p.equals( q ) )
        {
            throw new IllegalArgumentException( "keypair same primes" );
        }
        
        modulus = p.multiply( q ); //n = p*q
        
        if( keyBits != modulus.bitLength() )
        {   
            throw new IllegalArgumentException( "keypair N bits" );
        }
        
        ///t = (p-1)*(q-1)
        totient = ( p.subtract( BigInteger.ONE ).
                    multiply( q.subtract( BigInteger.ONE ) ) );
         
        if( keyBits != totient.bitLength() )
        {   
             throw new IllegalArgumentException( "keypair P bits" );
        }
        
        SecureRandom sr = new SecureRandom();
        
        // The secret is a quarter of the modulus byte length. For example, a 512-bit modulus gives
        // 512 >> 3 = 64 bytes, then >> 2 = 16 random bytes, a 128-bit secret; signum 1 keeps it
        // non-negative.
        byte[] randSecret = new byte[ ( modulus.bitLength() >> 3 ) >> 2 ];
         
        sr.nextBytes( randSecret );
         
        secretValue = new BigInteger( 1, randSecret );
    }
    
    /**
     * Get the modulus
     */
    public BigInteger getModulus()
    {
        return modulus;
    }

    ///other methods
    
    /**
     * PHash publicly registered key
     * y_b_i/t_b_i mod n, where y_b_i=2r*x_a_i+1=p*y_a+1, y_a=2r*x_a_i
     */
    public BigInteger phashA( String toID ) throws NoSuchAlgorithmException
    {
        if( toID == null )
        {
            throw new NullPointerException( "keypair phash_a id" );
        }
        
        Md5 md5 = new Md5();//CHECK ENDIANESS?
        md5.update( toID.getBytes() );
        
        // This is the same as phash but without the secret: ((2h+1)^-1 · (2v+1)^-1) mod t, with h
        // the Md5 digest of the id and v its bytes read as an integer.
        return BigIntCodec.toBigInteger( md5.digest() ).multiply( BigInteger.valueOf( 2 ) ).
                add( BigInteger.ONE ).modInverse( totient ).
                    multiply( ( BigIntCodec.toBigInteger( toID.getBytes() ).//r is from the hash of the certificate (id) 
                              multiply( BigInteger.valueOf( 2 ) ).//2 * r
                                  add( BigInteger.ONE ) ).//1 + ( 2 * r )
                    modInverse( totient ) ).mod( totient );
    }

    ///Internal methods for keypairs:
    
    /**
     * Reduce the value modulo the base
     */
    public BigInteger modReduce( BigInteger value )
    {
       // The result lies in the range 0 to 2^1275 - 1.
       return value.mod( BASE_MODULUS );
    }

    /**
     * C_1_i = (Y_ij - E_sj(Y)) / B
     * (E_sj(Y)) = (Y_ij mod 2^(selector*4)) / K_sj
     */
    public BigInteger divideDifference( BigInteger dividend, BigInteger subtrahend )
    {
        // BigInteger.divide truncates toward zero, so a negative difference rounds toward zero and
        // not down.
        return dividend.subtract( subtrahend ).divide( BASE_MODULUS );
    }
    
    ///Getters:
    
    public BigInteger getSecretValue()
    {
        return secretValue;
    }
    
    public short getVersion()
    {
        return version;
    }
    
    /**
     * Insert the keypair into a stream
     */
    public byte[] toBytes()
    {
        // Modulus and secret must be set by setPrimes or by parsing, or toByteArray fails on null.
        // The layout is version, modulus marker and bytes, secret length and bytes, then the
        // totient marker and bytes when a totient exists, which the parser detects from leftover
        // bytes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
        try
        {
            baos.write( version >> 8 & 0xff );
            baos.write( version >> 0 & 0xff );
            
            byte[] moduBytes = modulus.toByteArray();
            // toByteArray adds a sign byte when the top bit is set, so a 512-bit modulus takes 65
            // bytes and writes marker 1.
            baos.write( ( ( moduBytes.length - 64 ) ) & 0xff );
            baos.write( moduBytes, 0, moduBytes.length );
            
            byte[] sValBytes = secretValue.toByteArray();
            baos.write( sValBytes.length & 0xff );
            baos.write( sValBytes, 0, sValBytes.length );
            
            if( totient != null )
            {
                byte[] phiBytes = totient.toByteArray();
                baos.write( ( ( phiBytes.length - 64 ) ) & 0xff );
                baos.write( phiBytes, 0, phiBytes.length );  
            }
            
            return baos.toByteArray();
        }   
        finally
        {
            try{ baos.close(); }catch( Exception x ){}
        }
    }
}
