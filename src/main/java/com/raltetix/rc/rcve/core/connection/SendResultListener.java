/*
 * Wraps a send so that the owning BaseSession learns the outcome for its packet first, and an
 * optional caller-supplied listener is told afterwards.
 */
package com.raltetix.rc.rcve.core.connection;

import com.raltetix.net.session.StateListener2;
import com.raltetix.net.protocol.Packet;

final class SendResultListener implements StateListener2 {
    final BaseSession owner;
    private final Packet packet;
    private final StateListener2 listener;

    SendResultListener(BaseSession bSession, Packet aPacket, StateListener2 aStateListener) {
        this.owner = bSession;
        this.packet = aPacket;
        this.listener = aStateListener;
    }

    @Override
    public void onStateChanged(boolean success) {
        this.owner.handleSendResult(success, this.packet);

        // A null listener is allowed; then only the session is told.
        if (this.listener != null)
            this.listener.onStateChanged(success);
    }
}
