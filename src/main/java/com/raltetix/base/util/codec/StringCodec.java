package com.raltetix.base.util.codec;

// Holder of the library's hidden strings.
public final class StringCodec {
    private StringCodec() {
    }

    // The text behind a hidden string is not recovered: the argument is handed back unchanged.
    public static String decodeString(String value) {
        return value;
    }
}
