package com.raltetix.net.session;

// Told whether a packet handed to TransferSession.sendMessageAsync was sent.
public interface StateListener2 {
    void onStateChanged(boolean success);
}
