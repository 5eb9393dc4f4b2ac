/*
 * Runs a session's shutdown on its own named thread. It flushes pending work, stops the session's
 * threads, then moves the state machine to idle, logging the host before and after.
 */
package com.raltetix.net.session;

import com.raltetix.logging.Logger;
import com.raltetix.net.protocol.Packet;
import com.raltetix.rc.rcve.core.decoder.CodecFactory;

final class ShutdownThread extends Thread {
    final TransferSession owner;

    ShutdownThread(TransferSession session, String name) {
        super(name);
        owner = session;
    }

    @Override
    public void run() {
        Logger.logDebug(owner.getHost() + Packet.xorDecode(""));
        owner.flushPending();
        owner.quitThreads();
        owner.stateTracker.transitionToIdle();
        Logger.logDebug(owner.getHost() + CodecFactory.decodeXor(""));
    }
}
