package com.raltetix.rc.rcve.core.connection;

import com.raltetix.logging.Logger;
import com.raltetix.net.session.StateListener2;
import com.raltetix.rc.rcve.api.impl.LibraryErrorManager;

final class BooleanLogger implements StateListener2 {
    final ControlSession owner;

    BooleanLogger(ControlSession owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(boolean zero) {
        Logger.logInfo(new StringBuilder().insert(0, LibraryErrorManager.decodeString("")).append(zero).toString());
    }
}
