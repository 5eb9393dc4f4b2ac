/*
 * Extends a port-and-host connection record with a packet array and compression and encryption
 * flags, all fixed at construction from a ChannelBuilder. create returns a plain port and host
 * record without them.
 */
package com.raltetix.net.protocol;

import com.raltetix.net.session.ConnectionInfo;

public class Channel extends ConnectionInfo {
    public final Packet[] packets;
    public final boolean compressed;
    public final boolean encrypted;

    public Channel(int port, String host) {
        // A fresh builder gives null packets and both flags false.
        this(port, host, new ChannelBuilder());
    }

    public Channel(int port, String host, ChannelBuilder builder) {
        super(port, host);
        packets = builder.packets;
        compressed = builder.compressed;
        encrypted = builder.encrypted;
    }

    public ConnectionInfo create() {
        return new ConnectionInfo(port, host);
    }
}
