package com.raltetix.rc.rcve.core.util.codec;

// Holder of the library's hidden strings.
public final class Unscrambler {
    private Unscrambler() {
    }

    // The text behind a hidden string is not recovered: the argument is handed back unchanged.
    public static String unscramble(String value) {
        return value;
    }
}
