package com.dalleria.mvaccine.crypto;

/** Holder of this library's hidden strings: they stay hidden, each call hands its argument back unchanged. */
public final class ErrorStrings {
    public static String decode(String s) {
        return s;
    }

    public static String lookup(String s) {
        return s;
    }

    public static String decodeString(String s) {
        return s;
    }
}
