/*
 * Defines three preset channel kinds by numeric value: DEFAULT (0) and SECONDARY (1) hand packet
 * lists and encryption settings to the parent Channel through a ChannelBuilder, while NONE (15) is
 * built with no builder.
 */
package com.raltetix.rc.rcve.core.connection;

import com.raltetix.net.protocol.Channel;
import com.raltetix.net.protocol.ChannelBuilder;
import com.raltetix.net.protocol.Packet;
import com.raltetix.logging.buffer.RingBuffer;
import com.raltetix.rc.rcve.core.net.ByteUtils;

public final class ChannelType extends Channel {

    private static final Packet[] primaryOptions = new Packet[] {
        new Packet(240, 17),
        new Packet(200, 8) };

    private static final Packet[] secondaryOptions = new Packet[] {
        new Packet(240, 101) };

    /**
     * Value 0 registers both primaryOptions packets and is the only preset set to be both
     * encrypted and compressed.
     */
    public static final ChannelType DEFAULT = new ChannelType(0
        , RingBuffer.unscramble("")
        , new ChannelBuilder()
        .setPackets(primaryOptions)
        .setEncrypted(true)
        .setCompressed(true));

    /**
     * Value 1 registers the single secondaryOptions packet and is encrypted but not set
     * compressed.
     */
    public static final ChannelType SECONDARY = new ChannelType(1
        , ByteUtils.descrambleString("")
        , new ChannelBuilder()
        .setPackets(secondaryOptions)
        .setEncrypted(true));

    public static final ChannelType NONE = new ChannelType(15
        , RingBuffer.unscramble("")
    );

    public ChannelType(int value, String tag) {
        super(value, tag);
    }

    public ChannelType(int value, String tag, ChannelBuilder aChannelBuilder) {
        super(value, tag, aChannelBuilder);
    }
}
