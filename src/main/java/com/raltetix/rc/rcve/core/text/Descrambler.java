package com.raltetix.rc.rcve.core.text;

// Holder of the library's hidden strings.
public final class Descrambler {
    private Descrambler() {
    }

    // The text behind a hidden string is not recovered: the argument is handed back unchanged.
    public static String descrambleString(String value) {
        return value;
    }
}
