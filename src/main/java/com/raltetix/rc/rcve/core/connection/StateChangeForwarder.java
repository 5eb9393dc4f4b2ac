/*
 * Forwards every state change to the owning session and detaches itself once the session reaches
 * IDLE.
 */
package com.raltetix.rc.rcve.core.connection;

import com.raltetix.net.session.SessionState;
import com.raltetix.net.session.StateListener;

final class StateChangeForwarder implements StateListener {
    final BaseSession owner;

    StateChangeForwarder(BaseSession bSession) {
        this.owner = bSession;
    }

    @Override
    public void onStateChanged(SessionState _old, SessionState _new) {
        this.owner.onStateChanged(_old, _new);

        // Removal happens after forwarding, so the owner still sees the change to IDLE but no
        // later ones.
        if (_new == SessionState.IDLE)
            this.owner.removeStateListener(this);
    }
}
