package com.raltetix.base.util.text;

// Holder of the library's hidden strings.
public final class TextDecoder {
    private TextDecoder() {
    }

    // The text behind a hidden string is not recovered: the argument is handed back unchanged.
    public static String decode(String value) {
        return value;
    }

    // The text behind a hidden string is not recovered: the argument is handed back unchanged.
    public static String decodeXor(String value) {
        return value;
    }
}
