package com.raltetix.base.common.strings;

// Holder of the library's hidden strings.
public final class CommonStrings {
    private CommonStrings() {
    }

    // The text behind a hidden string is not recovered: the argument is handed back unchanged.
    public static String decode(String value) {
        return value;
    }
}
