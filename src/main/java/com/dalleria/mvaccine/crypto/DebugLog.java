/*
 * Static helpers: the log methods discard their arguments, while isControlChar and digitChar do
 * real character work and share no state.
 */
package com.dalleria.mvaccine.crypto;

public final class DebugLog {
    private static final String TAG = "lumen";

    public static void logMessage(final String fmt) {
        // no-op
    }

    /**
     * True for U+0000–U+001F and U+007F–U+009F, that is the C0 controls, DEL and the C1 controls.
     */
    public static boolean isControlChar(char ch) {
        return ch <= '\u009f' && (ch <= '\u001f' || ch >= '\u007f');
    }

    public static void logPairAlt(final String a, final String b) {
        // no-op
    }

    public static void logTagged(final String a, final String b) {
        // no-op
    }

    public static void logBytes(final byte[] bytes) {
        // no-op
    }

    public static void logBytes(final String a, final byte[] b) {
        // no-op
    }

    public static void logError(final String a) {
        // no-op
    }

    public static void logDebug(final String a) {
        // no-op
    }

    /**
     * Returns the digit for value in the given radix, '0'–'9' then lowercase letters; e.g. value
     * 11 in radix 16 gives 11 + 87 = 98, 'b'. A value outside 0..digits-1 or a radix outside 2–36
     * gives char 0.
     */
    public static char digitChar(int value, int digits) {
        char ch = 0;
        if (value < digits && value >= 0 && digits >= 2 && digits <= 36) {
            ch = (char) (value < 10 ? value + 48 : value + 87);
        }
        return ch;
    }

    public static void logValue(final String a, final String b) {
        // no-op
    }

    public static void logBytesRange(final String a, final byte[] b, final int off, final int len) {
        // no-op
    }
}
