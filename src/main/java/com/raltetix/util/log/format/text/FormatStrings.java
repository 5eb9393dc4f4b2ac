package com.raltetix.util.log.format.text;

// Holder of the library's hidden strings.
public final class FormatStrings {
    private FormatStrings() {
    }

    // The text behind a hidden string is not recovered: the argument is handed back unchanged.
    public static String decode(String value) {
        return value;
    }
}
