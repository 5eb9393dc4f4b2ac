/*
 * Converts bytes to and from base64 text over the _BaseChars alphabet. encode packs each 3 input
 * bytes into 4 characters and pads the last group with '='. decode reverses this, mapping each
 * character back to 6 bits through decodeChar. String input to encode is turned into bytes with
 * the platform default charset.
 */
package dravetra.crypto;

/**
 * Base64 with the URL-safe alphabet ('-' and '_' for 62 and 63), padded with '='.
 */
public class URLBase64 {
    public static final String _BaseChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";

    /**
     * Maps A to Z onto 0 to 25, a to z onto 26 to 51, digits onto 52 to 61, '-' onto 62 and '_'
     * onto 63; any other character, such as '=', comes back as its own char code cast to a byte.
     */
    private static byte decodeChar(char c) {
        byte ret = (byte)c;

        if ((c >= 'A') && (c <= 'Z')) {
            ret = (byte)(c - 'A');

        } else if ((c >= 'a') && (c <= 'z')) {
            ret = (byte)(c - 'a' + 26);

        } else if ((c >= '0') && (c <= '9')) {
            ret = (byte)(c - '0' + 52);

        } else {
            if (c == '-') {
                ret = 62;

            } else if (c == '_') {
                ret = 63;
            }
        }
        return ret;
    }

    public static byte[] decode(String str) {
        int len = str.length();
        byte[] output = null;
        int adjust = 0;
        int groupCount = 0;
        int count = 0;
        int rest = 0;
        int pos = 0;
        int jump = 0;

        if (0 != len) {
            // Up to two trailing '=' are counted; they reduce the output size and are left out of
            // the characters decoded, and both checks read the last two characters, so a non-empty
            // input needs at least two.
            if ('=' == str.charAt(len - 1)) {
                ++adjust;
            }

            if ('=' == str.charAt(len - 2)) {
                ++adjust;
            }
            // Example: "QUI=" has length 4 and one '=', so the output is 1*3-1 = 2 bytes, and
            // count 3 gives no whole group and rest 3.
            output = new byte[(((len + 3) / 4) * 3) - adjust];
            count = len - adjust;
            groupCount = count / 4;
            rest = count % 4;

            // adjust is reused as the character index into str, and pos as the output byte index;
            // jump marks where the trailing partial group starts.
            for (count = jump = 4 * groupCount, adjust = 0; 0 < count; count -= 4) {
                // Four 6-bit values become three bytes, split as 6+2 bits, then 4+4 bits, then 2+6
                // bits.
                output[pos + 0] = (byte)((decodeChar(str.charAt(adjust + 0)) << 2) | ((decodeChar(str.charAt(adjust + 1)) & 0x30) >> 4));
                output[pos + 1] = (byte)(((decodeChar(str.charAt(adjust + 1)) & 0x0F) << 4) | ((decodeChar(str.charAt(adjust + 2)) & 0x3C) >> 2));
                output[pos + 2] = (byte)(((decodeChar(str.charAt(adjust + 2)) & 0x03) << 6) | (decodeChar(str.charAt(adjust + 3))));
                adjust += 4;
                pos += 3;            
            }

            // Two leftover characters carry one byte and three carry two; the low bits of the last
            // character are padding and are dropped.
            if (2 == rest) {
                output[pos + 0] = (byte)((decodeChar(str.charAt(jump + 0)) << 2)
                                    | ((decodeChar(str.charAt(jump + 1)) & 0x30) >> 4));

            } else if (3 == rest) {
                output[pos + 0] = (byte)((decodeChar(str.charAt(jump + 0)) << 2)
                                    | ((decodeChar(str.charAt(jump + 1)) & 0x30) >> 4));
                output[pos + 1] = (byte)(((decodeChar(str.charAt(jump + 1)) & 0x0F) << 4)
                                    | ((decodeChar(str.charAt(jump + 2)) & 0x3C) >> 2));
            }

        } else {
            output = new byte[0];
        }
        return output;
    }

    public static String encode(String input) {
        byte[] data = input.getBytes();
        return encode(data, 0, data.length);
    }

    public static String encode(byte[] data) {
        return encode(data, 0, data.length);
    }

    public static String encode(byte[] data, int offset, int len) {
        final int cntGrp = len / 3;
        int       rest = 0;
        byte[]    output = null;
        int       pos = 0;    
        int       rem3 = 0;

        rest   = len % 3;
        // rem3 is the index just past the last whole 3-byte group, counted from offset.
        rem3   = offset + 3 * cntGrp;
        // Example: 4 bytes give encodeLength 8; one full group fills 4 characters, and the single
        // leftover byte fills 2 characters plus "==".
        output = new byte[encodeLength(len)];

        while (offset < rem3) {
            output[pos + 0] = (byte)_BaseChars.charAt((data[offset] & 0xFC) >> 2 & 0x3F);
            output[pos + 1] = (byte)_BaseChars.charAt(((data[offset] & 0x03) << 4 | (data[offset + 1] & 0xF0) >> 4) & 0x3F);
            output[pos + 2] = (byte)_BaseChars.charAt(((data[offset + 1] & 0x0F) << 2 | (data[offset + 2] & 0xC0) >> 6)  & 0x3F);
            output[pos + 3] = (byte)_BaseChars.charAt((data[offset + 2]) & 0x3F);
            offset += 3;
            pos += 4;
        }

        if (1 == rest) {
            output[pos + 0] = (byte)_BaseChars.charAt((data[offset] & 0xFC) >> 2 & 0x3F);
            // The leftover byte's low 2 bits are shifted up, with zero bits filling the rest of
            // the character.
            output[pos + 1] = (byte)_BaseChars.charAt(((data[offset] & 0x03) << 4) & 0x3F);
            output[pos + 2] = '=';
            pos += 3;
            output[pos] = '=';

        } else if (2 == rest) {
            output[pos + 0] = (byte)_BaseChars.charAt((data[offset] & 0xFC) >> 2 & 0x3F);
            output[pos + 1] = (byte)(_BaseChars.charAt((((data[offset] & 0x03) << 4) | ((data[offset + 1] & 0xF0) >> 4)) & 0x3F));
            output[pos + 2] = (byte)_BaseChars.charAt((((data[offset + 1] & 0x0F) << 2)) & 0x3F);
            pos += 3;
            output[pos] = '=';
        }
        return new String(output);
    }

    public static int encodeLength(int length) {
        // Rounds up to whole 3-byte groups of 4 characters each, so 5 bytes give 8.
        return (((length + 2) / 3) * 4);
    }
}
