package com.raltetix.rc.rcve.core.app.base;

// Holder of the library's hidden strings.
public final class BaseStrings {
    private BaseStrings() {
    }

    // The text behind a hidden string is not recovered: the argument is handed back unchanged.
    public static String decode(String value) {
        return value;
    }
}
