/*
 * Collects a packet array and two flags through chained setters for the Channel constructor, which
 * reads these package-private fields directly.
 */
package com.raltetix.net.protocol;

public final class ChannelBuilder {
    /**
     * Stays null unless setPackets is called.
     */
    Packet[] packets = null;
    boolean encrypted = false;
    boolean compressed = false;

    public ChannelBuilder setPackets(Packet[] packets) {
        this.packets = packets;
        return this;
    }

    public ChannelBuilder setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
        return this;
    }

    public ChannelBuilder setCompressed(boolean compressed) {
        this.compressed = compressed;
        return this;
    }
}
