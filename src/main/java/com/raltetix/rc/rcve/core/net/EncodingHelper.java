package com.raltetix.rc.rcve.core.net;

// Holder of the library's hidden strings.
public final class EncodingHelper {
    private EncodingHelper() {
    }

    // The text behind a hidden string is not recovered: the argument is handed back unchanged.
    public static String charsetName(String value) {
        return value;
    }
}
