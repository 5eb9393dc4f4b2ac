package com.raltetix.common.logging;

// Holder of the library's hidden strings.
public final class TextCodec {
    private TextCodec() {
    }

    // The text behind a hidden string is not recovered: the argument is handed back unchanged.
    public static String xorDecode(String value) {
        return value;
    }
}
