package com.raltetix.rc.camera;

// Holder of the library's hidden strings.
public final class StringDecoder {
    private StringDecoder() {
    }

    // The text behind a hidden string is not recovered: the argument is handed back unchanged.
    public static String decode(String value) {
        return value;
    }
}
