/*
 * Runs a session's startup on its own named thread, using the name and options it was given, after
 * initialising the session's threads.
 */
package com.raltetix.net.session;

import com.raltetix.logging.Logger;
import com.raltetix.net.protocol.ConnectionOptions;
import com.raltetix.rc.rcve.core.protocol.ProtocolConstants;

final class StartupThread extends Thread {
    final TransferSession owner;
    final String name;
    final ConnectionOptions options;

    StartupThread(TransferSession session, String threadName, String name, ConnectionOptions options) {
        super(threadName);
        owner = session;
        this.name = name;
        this.options = options;
    }

    @Override
    public void run() {
        Logger.logInfo(owner.getHost() + ProtocolConstants.decodeXor(""));
        owner.initThreads();
        // Only a successful connect moves the state to running and enters the receive loop.
        // stopSession runs afterwards either way, whether connecting failed or the loop returned.
        if (owner.tryConnect(name, options)) {
            owner.stateTracker.transitionToRunning();
            owner.runReceiveLoop();
        }
        owner.stopSession();
    }
}
