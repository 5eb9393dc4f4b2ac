package com.raltetix.rc.rcve.core.connection;

import com.raltetix.logging.Logger;
import com.raltetix.net.protocol.Packet;
import com.raltetix.net.session.PacketListener;
import com.raltetix.rc.rcve.core.model.ShortRect;

final class MessageLogger implements PacketListener {

    final ScreenSession owner;

    MessageLogger(ScreenSession owner) {
        this.owner = owner;
    }

    @Override
    public void onPacket(Packet packet) {
        if (packet.getType() == 201) {
            Logger.logVerbose(new StringBuilder().insert(0, BaseSession.unscramble("")).append(packet.getStatus()).toString());
            return;
        }

        Logger.logWarn(new StringBuilder().insert(0, ShortRect.decodeString("")).append(packet).toString());
    }
}
