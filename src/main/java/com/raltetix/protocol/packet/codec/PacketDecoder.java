package com.raltetix.protocol.packet.codec;

// Holder of the library's hidden strings.
public final class PacketDecoder {
    private PacketDecoder() {
    }

    // The text behind a hidden string is not recovered: the argument is handed back unchanged.
    public static String decode(String value) {
        return value;
    }
}
