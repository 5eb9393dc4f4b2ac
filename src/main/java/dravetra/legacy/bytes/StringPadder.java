/*
 * Pads or truncates text to a fixed byte length with a fill character. Every overload passes down
 * to the byte-array version, which builds the result in a byte array. Strings are turned into
 * bytes and back with the platform default charset.
 */
package dravetra.legacy.bytes;

public class StringPadder {
    public static String pad(String input) {
        // The target length is the string's own byte length, so the bytes come back unchanged.
        return pad(input, input.getBytes().length);
    }

    public static String pad(String input, int length) {
        return pad(input, length, ' ', true);
    }

    public static String pad(String input, int length, char c, boolean formatRight) {
        return pad(input.getBytes(), length, c, formatRight);
    }

    public static String pad(byte[] input, int length, char c, boolean formatRight) {
        return pad(input, 0, input.length, length, c, formatRight);
    }

    public static String pad(byte[] input, int offset, int count, int maxLength, char c, boolean formatRight) {
        byte[] result = new byte[maxLength];
        int pos = 0;

        // Null or empty input gives maxLength fill characters.
        if ((null == input) || (0 == count)) {

            for (pos = 0; pos < maxLength; pos++) {
                result[pos] = (byte)c;
            }
            return new String(result);
        }

        // With formatRight false the text is right-aligned and the fill goes first, so "a" padded
        // to 2 with '0' gives "0a"; with true the input goes first and the fill after it.
        if (false == formatRight) {

            while (pos < (maxLength - count)) {
                result[pos] = (byte)c;
                ++pos;
            }
        }

        // Input longer than maxLength is cut to its first maxLength bytes.
        for (int i=0; i<count && pos<maxLength; i++) {
            result[pos] = input[offset + i];
            ++pos;
        }
        

        if (formatRight) { 

            while (pos < maxLength) {
                result[pos] = (byte)c;
                ++pos;
            }
        }
        return new String(result); 
    }
}
