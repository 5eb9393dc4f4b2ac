/*
 * Converts bytes to and from Base64 text using the standard alphabet and '=' padding. Encoding
 * maps each three-byte group to four alphabet characters and pads a one- or two-byte tail.
 * Decoding reverses this four characters at a time, using decodeSymbol. All methods are static and
 * share no state.
 */
package dravetra.legacy.crypto;

public class Base642
{
    public static final String ALPHABET =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    /**
     * Returns a character's 6-bit alphabet index, e.g. 'a' gives 26 and '0' gives 52; any other
     * character, '=' included, returns its own code.
     */
    private static byte decodeSymbol(char c)
    {
        if (c >= 'A' && c <= 'Z') return (byte)(c - 'A');
        else if (c >= 'a' && c <= 'z') return (byte)(c - 'a' + 26);
        else if (c >= '0' && c <= '9') return (byte)(c - '0' + 52);
        else if (c == '+') return (byte) 62;
        else if (c == '/') return (byte) 63;
        return (byte) c;
    }

    public static int encodedLength(int n)
    {
        // Four characters per started three-byte group, so 4 bytes give (6/3)*4 = 8.
        return (n + 2) / 3 * 4;
    }

    public static String encodeString(String str)
    {
        byte[] bytes = str.getBytes();
        return encodeRange(bytes, 0, bytes.length);
    }

    public static String encode(byte[] bytes)
    {
        return encodeRange(bytes, 0, bytes.length);
    }

    public static String encodeRange(byte[] bytes, int offset, int length)
    {
        int quantums = length / 3;
        int span = length % 3;
        // eofset ends the whole three-byte groups; the 0, 1 or 2 bytes after it go to the span
        // branches.
        int eofset = offset + quantums * 3;

        byte[] buf = new byte[encodedLength(length)];

        int bp = offset, op = 0;

        while (bp < eofset)
        {
            // Java evaluates the left operand first, so each bp++ reads a byte before stepping on;
            // "Man" (77, 97, 110) gives indices 19, 22, 5, 46, which is "TWFu".
            buf[op + 0] = (byte) (ALPHABET.charAt((bytes[bp] & 0xff) >> 2));
            buf[op + 1] = (byte) (ALPHABET.charAt(
                ((bytes[bp++] & 0x03) << 4) | ((bytes[bp] & 0xff) >> 4)));
            buf[op + 2] = (byte) (ALPHABET.charAt(
                ((bytes[bp++] & 0x0f) << 2) | ((bytes[bp] & 0xff) >> 6)));
            buf[op + 3] = (byte) (ALPHABET.charAt(bytes[bp++] & 0x3f));
            op += 4;
        }

        if (span == 1)
        {
            buf[op + 0] = (byte) (ALPHABET.charAt((bytes[bp] & 0xff) >> 2));
            buf[op + 1] = (byte) (ALPHABET.charAt((bytes[bp] & 0x03) << 4));
            buf[op + 2] = '=';
            buf[op + 3] = '=';
        }
        else if (span == 2)
        {
            buf[op + 0] = (byte) (ALPHABET.charAt((bytes[bp] & 0xff) >> 2));
            buf[op + 1] = (byte) (ALPHABET.charAt(
                ((bytes[bp++] & 0x03) << 4) | ((bytes[bp] & 0xff) >> 4)));
            buf[op + 2] = (byte) (ALPHABET.charAt((bytes[bp] & 0x0f) << 2));
            buf[op + 3] = '=';
        }

        return new String(buf);
    }

    public static byte[] decode(String encoded)
    {
        // test for padding..
        int length = encoded.length();
        // Counts up to two trailing '=' marks; input shorter than two characters makes charAt
        // throw.
        int padding = encoded.charAt(length - 1) == '=' ? 1 : 0;
        padding = encoded.charAt(length - 2) == '=' ? padding + 1 : padding;

        // determine actual data length, including any final half quantum block
        byte[] bytes = new byte[((length + 3) / 4) * 3 - padding];

        // Padding is left out of the group count: "TWE=" gives padding 1, quantums 0 and span 3,
        // so the loop is skipped and the span branch fills the ((4+3)/4)*3-1 = 2 output bytes.
        int quantums = (length - padding) / 4;
        int span = (length - padding) % 4;
        int eofset = quantums * 4;

        int bp = 0, rp = 0;

        while (bp < eofset)
        {
            bytes[rp + 0] = (byte)(
                (decodeSymbol(encoded.charAt(bp)) << 2) |
                (decodeSymbol(encoded.charAt(bp + 1)) & 0x30) >> 4);

            bytes[rp + 1] = (byte)(
                (decodeSymbol(encoded.charAt(bp + 1)) << 4) |
                (decodeSymbol(encoded.charAt(bp + 2)) >> 2));

            bytes[rp + 2] = (byte)(
                (decodeSymbol(encoded.charAt(bp + 2)) << 6) |
                (decodeSymbol(encoded.charAt(bp + 3))));

            rp += 3;
            bp += 4;
        }

        if (span == 2)
        {
            bytes[rp + 0] = (byte)(
                (decodeSymbol(encoded.charAt(bp)) << 2) |
                (decodeSymbol(encoded.charAt(bp + 1)) & 0x30) >> 4);
        }
        else if (span == 3)
        {
            bytes[rp + 0] = (byte)(
                (decodeSymbol(encoded.charAt(bp)) << 2) |
                (decodeSymbol(encoded.charAt(bp + 1)) & 0x30) >> 4);

            bytes[rp + 1] = (byte)(
                (decodeSymbol(encoded.charAt(bp + 1)) << 4) |
                (decodeSymbol(encoded.charAt(bp + 2)) >> 2));

        }

        return bytes;
    }
}
