package com.raltetix.net.session;

import com.raltetix.net.protocol.Packet;

final class DispatchTask implements Runnable {
    final TransferSession session;
    final Packet message;

    DispatchTask(TransferSession session, Packet message) {
        this.session = session;
        this.message = message;
    }

    @Override
    public void run() {
        this.session.dispatchMessage(this.message);
    }
}
