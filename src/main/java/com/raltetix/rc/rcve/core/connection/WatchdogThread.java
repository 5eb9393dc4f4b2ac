package com.raltetix.rc.rcve.core.connection;

import com.raltetix.logging.Logger;
import com.raltetix.net.protocol.Packet;
import com.raltetix.net.session.SessionState;
import com.raltetix.rc.rcve.api.impl.LibraryStatusManager;
import com.raltetix.rc.rcve.core.model.ShortRect;

final class WatchdogThread extends Thread {
    final BaseSession session;

    WatchdogThread(BaseSession session, String name) {
        super(name);
        this.session = session;
    }

    @Override
    public void run() {
        Logger.logVerbose(new StringBuilder().append(this.getName()).append(LibraryStatusManager.xorDecode("")).toString());

        BaseSession.recordActivity(this.session);
        Packet heartbeat = new Packet(201, 2);

        try {
            // Sends a heartbeat once nothing was sent for ten seconds.
            while (this.session.getStatus() == SessionState.RUNNING) {
                long elapsed = System.currentTimeMillis() - this.session.getLastActivityTime();
                long sleepTime = 10000L;
                long remaining = 10000L - elapsed;

                if (remaining <= 0L) {
                    Logger.logVerbose(new StringBuilder().insert(0, this.getName()).append(ShortRect.decodeString("")).toString());
                    this.session.sendMessage(heartbeat);
                } else {
                    sleepTime = remaining;
                }

                Thread.sleep(sleepTime);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        Logger.logVerbose(new StringBuilder().append(this.getName()).append(LibraryStatusManager.xorDecode("")).toString());
    }
}
