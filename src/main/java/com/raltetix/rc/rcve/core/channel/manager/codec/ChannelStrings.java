package com.raltetix.rc.rcve.core.channel.manager.codec;

// Holder of the library's hidden strings.
public final class ChannelStrings {
    private ChannelStrings() {
    }

    // The text behind a hidden string is not recovered: the argument is handed back unchanged.
    public static String decodeXor(String value) {
        return value;
    }
}
