/*
 * Static helpers convert between bytes and hex strings, big-endian shorts and ints, and
 * non-negative BigIntegers. toBigInteger reads bytes as an unsigned magnitude, and
 * bigInteger2Bytes drops the sign byte that BigInteger.toByteArray adds, so the two work as a pair
 * for numbers stored as raw bytes. Hex output is lowercase with two digits per byte, padded
 * through StringPadder.
 */
package dravetra.legacy.bytes;

import java.math.BigInteger;

public class BigIntCodec {
    public static String toHex(byte val) {
        return hexify(new byte[]{val});
    }

    /**
     * The hex text gets a leading '0' to reach an even digit count, so 0xABC gives "abc" and then
     * "0abc"; a negative int gives 8 digits from Integer.toHexString.
     */
    public static String toHex(int val) {
        String result = null;
        int    length = 0;

        result = Integer.toHexString(val);
        length = result.length();

        if (0 != (length % 2)) {
            ++length;
        }
        return StringPadder.pad(result, length, '0', false);
    }

    public static BigInteger toBigInteger(byte[] value) {
        BigInteger result = null;

        // When the top bit is set, a zero byte is put in front so BigInteger reads the bytes as
        // non-negative: {0x80} gives 128, not -128.
        if (0x80 == (value[0] & 0x00000080)) {
            byte[] inValue = new byte[value.length + 1];
            inValue[0] = 0;
            System.arraycopy(value, 0, inValue, 1, value.length);
            result = new BigInteger(inValue);
            inValue = null;

        } else {
            result = new BigInteger(value);
        }
        return result;
    }

    public static BigInteger toBigInteger(byte[] value, int offset, int count) {
        byte[] copy = null;
        BigInteger result = null;

        copy = new byte[count];
        // The count bytes from offset are copied out before decoding, so the caller's array is not
        // changed.
        System.arraycopy(value, offset, copy, 0, count);
        result = toBigInteger(copy);
        copy = null;

        return result;
    }

    public static short bytes2Short(byte[] value, int offset) {
        // Big-endian: the first byte is the high byte, so {0x01, 0x02} gives 0x0102, which is 258.
        return (short) (((value[offset + 0] & 0x000000FF) << 8)
                | (value[offset + 1] & 0x000000FF));
    }

    /**
     * Writes the int big-endian into dst at offset and returns dst itself.
     */
    public static byte[] putInt(int value, byte[] dst, int offset) {
        dst[offset + 0] = (byte)((value >>> 24) & 0x000000FF);
        dst[offset + 1] = (byte)((value >>> 16) & 0x000000FF);
        dst[offset + 2] = (byte)((value >>>  8) & 0x000000FF);
        dst[offset + 3] = (byte)((value >>>  0) & 0x000000FF);
        return dst;
    }

    public static byte[] unhexify(String text) {
        // Each two hex characters make one byte; an odd-length string throws
        // IllegalArgumentException before any parsing, and a non-hex pair makes Integer.parseInt
        // throw NumberFormatException.
        int   length = text.length() / 2;
        byte[] result = new byte[length];

        if (length * 2 < text.length()) {
            throw new IllegalArgumentException("length");
        }

        for (int i=0; i<length; i++) {
            result[i] = (byte)(Integer.parseInt(
                    text.substring((2*i) + 0, (2*i) + 2), 16)
                        & 0x000000FF);
        }
        return result;
    }

    public static byte[] bigInteger2Bytes(BigInteger value) {
        byte[] result = null;

        result = value.toByteArray();

        // toByteArray puts a 0x00 in front when a positive value's top bit is set, and that byte
        // is removed: 128 gives {0x00, 0x80} and then {0x80}, and zero gives an empty array.
        if (0 == (0x000000FF & result[0])) {
            result = ByteArrays.copyRange(result, 1, result.length);
        }
        return result;
    }

    public static byte[] bigInteger2Bytes(BigInteger value, int length) {
        byte[] result = null;

        // Returns exactly length bytes, with the magnitude placed at the end and zeros in front:
        // 255 with length 4 gives {0x00, 0xFF}, then {0x00, 0x00, 0x00, 0xFF}.
        result = value.toByteArray();

        /**
         * The byte-array is already aligned
         */
        if (result.length == length) {
            return result;

        } else if (result.length == length + 1) {

            if (0 == (result[0] & 0x000000FF)) {
                /**
                 * Cutting the sign byte
                 */
                result = ByteArrays.copyRange(result, 1, result.length);

                /**
                 * It is already aligned
                 */
                if (result.length == length) {
                    return result;
                }
            }
        }

        /**
         * The byte-array does not fit into the required length
         */
        if (result.length >= length) {
            // A value that needs more than length bytes, not counting the sign byte, throws.
            throw new IllegalArgumentException("invalid length");
        }

        byte[] newValue = new byte[length];

        /**
         * Filling in front of the value with zeros
         */
        for (int i=0; i<(length - result.length); i++) {
            newValue[i] = 0;
        }
        // The value goes at the end, leaving length - result.length leading zeros.
        System.arraycopy(result, 0, newValue, length - result.length, result.length);

        result = newValue;
        newValue = null;

        return result;
    }

    /**
     * High byte first, matching bytes2Short.
     */
    public static byte[] short2Bytes(short value) {
        return new byte[]{
            (byte) ((value >>> 8) & 0x000000FF),
            (byte) ((value >>> 0) & 0x000000FF)};
    }

    public static byte[] putShort(short value, byte[] dst, int offset) {
        dst[offset + 0] = (byte) ((value >>> 8) & 0x000000FF);
        dst[offset + 1] = (byte) ((value >>> 0) & 0x000000FF);
        return dst;
    }

    public static int bytes2Int(byte[] value, int offset) {
        return (((value[offset + 0] & 0x000000FF) << 24)
                | ((value[offset + 1] & 0x000000FF) << 16)
                | ((value[offset + 2] & 0x000000FF) <<  8)
                | (value[offset + 3] & 0x000000FF));
    }

    public static String hexify(byte[] value) {
        return hexify(value, 0, value.length);
    }

    public static String hexify(byte[] value, int offset, int length) {
        StringBuffer result = new StringBuffer();
        String hexString = null;

        for (int i=0; i<length; i++) {
            // Masking with 0xFF keeps a negative byte to two digits, and the pad adds a leading
            // '0' below 0x10, so 0x0A gives "0a".
            hexString = Integer.toHexString(0xFF & ((int)value[offset + i]));
            result.append(StringPadder.pad(hexString, 2, '0', false));
            hexString = null;
        }
        return result.toString();
    }

    public static byte[] int2Bytes(int value) {
        return new byte[]{
            (byte) ((value >>> 24) & 0x000000FF),
            (byte) ((value >>> 16) & 0x000000FF),
            (byte) ((value >>>  8) & 0x000000FF),
            (byte) ((value >>>  0) & 0x000000FF)};
    }

    // The helpers under the names their callers use
    public static String toHex(byte[] val) { return hexify(val); }
    public static String encode(byte[] value) { return hexify(value); }
    public static byte[] decode(String text) { return unhexify(text); }
    /**
     * toBytes strips the sign byte, so toBigInteger is the matching reader.
     */
    public static byte[] toBytes(BigInteger value) { return bigInteger2Bytes(value); }
    public static byte[] toBytes(BigInteger value, int length) { return bigInteger2Bytes(value, length); }
    public static short readShort(byte[] value, int offset) { return bytes2Short(value, offset); }
    public static byte[] shortToBytes(short value) { return short2Bytes(value); }
    public static byte[] writeShort(short value, byte[] dst, int offset) { return putShort(value, dst, offset); }
    public static byte[] intToBytes(int value) { return int2Bytes(value); }
}
