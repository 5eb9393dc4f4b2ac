package com.raltetix.rc.rcve.core.ui.activity;

import com.raltetix.state.machine.ConnectionState;
import com.raltetix.state.machine.StateListener;

final class StateChangeHandler implements StateListener {
    final RcNetActivity activity;

    StateChangeHandler(RcNetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateTransition(ConnectionState from, ConnectionState to) {
        switch (to) {
            case STARTING:
                activity.onLeaveAllowed();
                break;

            case IDLE:
                activity.onClosed();
                break;

            case CLOSED:
                activity.onNetStop();
                break;

            case RUNNING:
                activity.onNetPause();
                break;

            case PAUSED:
                if (from == ConnectionState.RUNNING) {
                    activity.onNetStart();
                } else {
                    activity.onNetResume();
                }
                break;
        }
    }
}
