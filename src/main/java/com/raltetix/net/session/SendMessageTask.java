package com.raltetix.net.session;

import com.raltetix.net.protocol.Packet;

final class SendMessageTask implements Runnable {
    final TransferSession session;
    final Packet message;
    final StateListener2 callback;

    SendMessageTask(TransferSession session, Packet message, StateListener2 callback) {
        this.session = session;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean sent = this.session.sendMessage(this.message);
        if (this.callback != null) {
            this.callback.onStateChanged(sent);
        }
    }
}
