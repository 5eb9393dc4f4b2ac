package dravetra.legacy.bytes;

public class ByteArrays {
    /**
     * Returns true when both are null or the same reference; otherwise it compares lengths, then
     * each byte.
     */
    public static boolean arrayEquals(byte[] a, byte[] a2) {
        if (a == a2) {
            return true;
        }

        if (a==null || a2==null) {
            return false;
        }
        int length = a.length;

        if (a2.length != length) {
            return false;
        }
        for (int i=0; i<length; i++) {

            if (a[i] != a2[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies into a new array of the given length, truncating or zero-padding.
     */
    public static byte[] copyOf(byte[] original, int newLength) {
        byte[] copy = new byte[newLength];

        System.arraycopy(original, 0, copy, 0,
                        Math.min(original.length, newLength));
        return copy;
    }

    /**
     * Copies the range [from, to) into a new array, zero-padding past the end.
     */
    public static byte[] copyRange(byte[] original, int from, int to) {
        int newLength = to - from;

        if (newLength < 0) {
            throw new IllegalArgumentException(from + " > " + to);
        }
        byte[] copy = new byte[newLength];

        // Only bytes that exist past from are copied and the rest stay zero; length 4, from 2, to
        // 6 gives two copied bytes, then two zeros.
        System.arraycopy(original, from, copy, 0,
                        Math.min(original.length - from, newLength));
        return copy;
    }

    // The helpers under the names their callers use
    public static boolean isEqual(byte[] a, byte[] a2) { return arrayEquals(a, a2); }
    public static byte[] copyOfRange(byte[] original, int from, int to) { return copyRange(original, from, to); }
}
