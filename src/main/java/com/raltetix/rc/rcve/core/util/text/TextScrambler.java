package com.raltetix.rc.rcve.core.util.text;

// Holder of the library's hidden strings.
public final class TextScrambler {
    private TextScrambler() {
    }

    // The text behind a hidden string is not recovered: the argument is handed back unchanged.
    public static String decodeXor(String value) {
        return value;
    }
}
