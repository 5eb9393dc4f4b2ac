/*
 * Routes packets received by a ProtocolSession by type, then by status. Type 240 covers logging,
 * handing payloads to the session's callbacks through sendBytes, and rebuilding split payloads in
 * the session's chunkBuffer. Type 201 only logs its status, and any other type is logged as a
 * warning.
 */
package com.raltetix.rc.rcve.core.connection;

import com.raltetix.net.session.PacketListener;
import com.raltetix.net.protocol.Packet;
import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.api.impl.LibraryExecuteManager;
import com.raltetix.rc.rcve.core.decoder.CodecFactory;

final class MessageDispatcher2 implements PacketListener {
    final ProtocolSession owner;

    MessageDispatcher2(ProtocolSession bSession) {
        this.owner = bSession;
    }

    @Override
    public void onPacket(Packet aPacket) {
        int type = aPacket.getType();
        byte[] payload;
        byte command;

        // Packets not matched here are only logged, so no session state changes for them.
        switch (type) {
            case 240:
                int status = aPacket.getStatus();

                switch (status) {
                    case 100:
                        Logger.logDebug(CodecFactory.decodeXor(""));
                        break;
                    case 101:
                        Logger.logDebug(LibraryExecuteManager.decode(""));
                        break;
                    case 102:
                        Logger.logDebug(CodecFactory.decodeXor(""));
                        this.owner.sendBytes(aPacket.getPayload());
                        // After the payload is passed on, startWatchdog makes the session call its
                        // listener's onReady, so listeners see the data before the ready signal.
                        this.owner.startWatchdog();
                        break;
                    case 103:
                        this.owner.sendBytes(aPacket.getPayload());
                        break;
                    // Statuses 104 and 105 only append. 106 appends the last piece, sends the
                    // joined bytes and clears the buffer. For example, payloads "AB", "C" and "D"
                    // reach sendBytes as "ABCD".
                    case 104:
                        this.owner.chunkBuffer.append(aPacket.getPayload());
                        break;
                    case 105:
                        this.owner.chunkBuffer.append(aPacket.getPayload());
                        break;
                    case 106:
                        this.owner.chunkBuffer.append(aPacket.getPayload());
                        this.owner.sendBytes(this.owner.chunkBuffer.toByteArray());
                        // Clearing after sending keeps pieces of one message out of the next one.
                        this.owner.chunkBuffer.clear();
                        break;
                    case 119:
                        payload = aPacket.getPayload();

                        // The first payload byte selects the command, so this case expects at
                        // least one byte. Command 2 makes the session report onClosed, and other
                        // values are ignored.
                        command = payload[0];
                        switch (command) {
                            case 1:
                                Logger.logVerbose(LibraryExecuteManager.decode(""));
                                break;
                            case 2:
                                Logger.logVerbose(CodecFactory.decodeXor(""));
                                this.owner.notifyListenerClosed();
                                break;
                        }

                        break;
                    default:
                        Logger.logWarn(LibraryExecuteManager.decode("") + aPacket);
                }
                break;

            case 201:
                Logger.logVerbose(LibraryExecuteManager.decode("") + aPacket.getStatus());
                break;
            default:
                Logger.logWarn(CodecFactory.decodeXor("") + aPacket);
        }
    }
}
