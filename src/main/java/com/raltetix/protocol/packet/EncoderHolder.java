package com.raltetix.protocol.packet;

public final class EncoderHolder {

    static final PacketEncoder ENCODER = new PacketEncoder();

}
