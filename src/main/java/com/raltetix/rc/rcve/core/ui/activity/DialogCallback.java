package com.raltetix.rc.rcve.core.ui.activity;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.api.impl.LibraryStatusManager;
import com.raltetix.rc.rcve.core.ui.listener.ActivityCallbacks;

final class DialogCallback implements ActivityCallbacks {
    final VEMainActivity activity;

    DialogCallback(VEMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSessionStarted() {

    }

    @Override
    public void onSessionPaused() {

    }

    @Override
    public void onSessionStopped() {

    }

    @Override
    public void execute() {
        Logger.logDebug(LibraryStatusManager.decode(""));
        activity.showExitDialog();
    }
}
