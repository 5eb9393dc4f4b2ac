/*
 * Logs each reported result at info level as a decoded text prefix followed by true or false.
 */
package com.raltetix.rc.rcve.core.connection;

import com.raltetix.net.session.StateListener2;
import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.core.net.NetworkUtils;

final class LogBooleanListener implements StateListener2 {
    final ControlSession owner;

    LogBooleanListener(ControlSession bSession) {
        this.owner = bSession;
    }

    @Override
    public void onStateChanged(boolean success) {
        Logger.logInfo(NetworkUtils.decodeString("") + success);
    }
}
