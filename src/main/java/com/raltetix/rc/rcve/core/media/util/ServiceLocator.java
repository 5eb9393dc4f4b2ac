package com.raltetix.rc.rcve.core.media.util;

// Holder of the library's hidden strings.
public final class ServiceLocator {
    private ServiceLocator() {
    }

    // The text behind a hidden string is not recovered: the argument is handed back unchanged.
    public static String decodeString(String value) {
        return value;
    }
}
