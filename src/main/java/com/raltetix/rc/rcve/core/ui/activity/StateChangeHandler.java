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
            case DISCONNECTED:
                activity.onLeaveAllowed();
                break;

            case CLOSED:
                activity.onClosed();
                break;

            case DISCONNECTING:
                activity.onDisconnecting();
                break;

            case CONNECTING:
                activity.onConnecting();
                break;

            case CONNECTED:
                if (from == ConnectionState.CONNECTING) {
                    activity.onConnected();
                } else {
                    activity.onReconnected();
                }
                break;
        }
    }
}
