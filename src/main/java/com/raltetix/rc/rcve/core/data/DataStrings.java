package com.raltetix.rc.rcve.core.data;

// Holder of the library's hidden strings.
public final class DataStrings {
    private DataStrings() {
    }

    // The text behind a hidden string is not recovered: the argument is handed back unchanged.
    public static String decode(String value) {
        return value;
    }
}
