package com.raltetix.net.session;

import com.raltetix.net.protocol.Packet;

public interface PacketListener {

    void onPacket(Packet packet);

}
