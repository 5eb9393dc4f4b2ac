package com.raltetix.rc.rcve.core.ui.activity;

import com.raltetix.logging.Logger;

final class DelayedStartThread extends Thread {
    final VEMainActivity activity;

    DelayedStartThread(VEMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            sleep(5200);
            activity.onStartupDelayElapsed();
        } catch (Exception e) {
            Logger.logError(e);
        }
    }
}
