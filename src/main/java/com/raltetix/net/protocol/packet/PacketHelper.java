package com.raltetix.net.protocol.packet;

// Holder of the library's hidden strings.
public final class PacketHelper {
    private PacketHelper() {
    }

    // The text behind a hidden string is not recovered: the argument is handed back unchanged.
    public static String decode(String value) {
        return value;
    }
}
