package com.raltetix.rc.rcve.core.service.channel.util;

// Holder of the library's hidden strings.
public final class TextCodec {
    private TextCodec() {
    }

    // The text behind a hidden string is not recovered: the argument is handed back unchanged.
    public static String decodeXor(String value) {
        return value;
    }
}
