/*
 * Holds an identifier, three big integers n, p and an optional r, and a short version, and
 * converts them to and from one hex string. The string constructor hex-decodes the text with
 * BigIntCodec.unhexify and reads length-prefixed fields in a fixed order, turning each number's
 * bytes into a non-negative BigInteger. toString writes the same layout using bigInteger2Bytes and
 * hexify. A profile parsed from its own toString output gets back the same fields when each number
 * is 64 to 319 bytes long.
 */
package dravetra.crypto;

import dravetra.legacy.bytes.BigIntCodec;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

public class RSA_Profile {
    protected String identifier = null;
    protected BigInteger n = null;
    protected BigInteger p = null;
    /**
     * r may stay null; the parser leaves it null when r's length byte is 0, and toString writes a
     * 0 length byte for a null r.
     */
    protected BigInteger r = null;
    protected short version = 0;

    /**
     * Parses a hex profile string: identifier length and bytes, then n, p and
     * the optional r (each with its length stored minus 64, r absent if 0),
     * followed by a 2-byte version.
     */
    public RSA_Profile(String profile) throws NullPointerException {
        byte[] all = null;
        int offset = 0;
        int length = 0;

        if (null == profile) {
            throw new NullPointerException("invalid args: profile string is null");
        }
        all = BigIntCodec.unhexify(profile);
        // Each length byte is read unsigned, so 0xFF counts as 255, and the ++offset in the next
        // call skips the length byte before the field bytes are read.
        length = ((int)all[offset]) & 0x000000FF;
        identifier = new String(all, ++offset, length);
        offset += length;
        // n and p store their length minus 64, so a byte of 0x40 means n takes 128 bytes.
        length = (((int)all[offset]) & 0x000000FF) + 64;
        n = BigIntCodec.toBigInteger(all, ++offset, length);
        offset += length;
        length = (((int)all[offset]) & 0x000000FF) + 64;
        p = BigIntCodec.toBigInteger(all, ++offset, length);
        offset += length;
        // Unlike n and p, r's length byte is first tested as it is: 0 means no r, and any other
        // value has 64 added, so 1 gives 65 bytes.
        length = ((int)all[offset++]) & 0x000000FF;

        if (0 < length) {
            length += 64;
            r = BigIntCodec.toBigInteger(all, offset, length);
            offset += length;
        }
        // The last two bytes are the version, high byte first.
        version = BigIntCodec.bytes2Short(all, offset);
        all = null;
    }

    public RSA_Profile(String identifier,
                       BigInteger n, BigInteger p, BigInteger r, short version) {
        this.identifier = identifier;
        this.n = n;
        this.p = p;
        this.r = r;
        this.version = version;
    }

    public RSA_Profile(String identifier,
                            BigInteger n, BigInteger p, short version) {
        this.identifier = identifier;
        this.n = n;
        this.p = p;
        this.r = null;
        this.version = version;
    }

    public String identifier() { return identifier; }
    public BigInteger n() { return n; }
    protected BigInteger p() { return p; }
    protected BigInteger r() { return r; }
    public short version() { return version; }

    @Override
    public String toString() throws NullPointerException {
        ByteArrayOutputStream myStream = new ByteArrayOutputStream();
        byte[] value = null;

        try {
            value = identifier.getBytes();
            // A single length byte limits the identifier to 255 bytes in the platform default
            // charset, which is the same charset the parser uses.
            myStream.write(value.length & 0xFF);
            myStream.write(value, 0, value.length);
            // bigInteger2Bytes drops the leading sign byte, so the stored magnitude matches what
            // toBigInteger restores when parsing; only the low 8 bits of length minus 64 are kept.
            value = BigIntCodec.bigInteger2Bytes(n);
            myStream.write((value.length - 64) & 0xFF);
            myStream.write(value, 0, value.length);
            value = BigIntCodec.bigInteger2Bytes(p);
            myStream.write((value.length - 64) & 0xFF);
            myStream.write(value, 0, value.length);

            if (null == r) {
                myStream.write(0);

            } else {
                value = BigIntCodec.bigInteger2Bytes(r);
                if (64 == value.length) {
                    // A zero length byte would mark r as absent, so 64 bytes are written as 65
                    // with a leading zero byte.
                    myStream.write(1);
                    myStream.write(0);
                } else {
                    myStream.write((value.length - 64) & 0xFF);
                }
                myStream.write(value, 0, value.length);
            }
            // The version is written big-endian, the order bytes2Short reads it back in.
            myStream.write((version >> 8) & 0xFF);
            myStream.write((version >> 0) & 0xFF);

            return BigIntCodec.hexify(myStream.toByteArray());

        } finally {
            try {
                myStream.close();
                myStream = null;
                value = null;

            } catch (Exception e) {
            }
        }
    }
}
