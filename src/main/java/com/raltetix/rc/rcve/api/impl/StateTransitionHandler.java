/*
 * Listens to connection state transitions and maps two of them onto library status: RUNNING to
 * PAUSED marks the session connected, and CLOSED to STARTING marks it disconnected. Side effects
 * run only when the status change succeeds.
 */
package com.raltetix.rc.rcve.api.impl;

import com.raltetix.rc.rcve.core.cache.ServiceHub;
import com.raltetix.rc.rcve.core.connection.StateCodeListener;
import com.raltetix.state.machine.ConnectionState;
import com.raltetix.state.machine.StateListener;

// Updates the library status when the connection finishes connecting or disconnecting.
final class StateTransitionHandler implements StateListener {
    final LibraryManagerBase manager;

    StateTransitionHandler(final LibraryManagerBase connector) {
        this.manager = connector;
    }

    @Override
    public void onStateTransition(ConnectionState before, ConnectionState after) {
        if (before == ConnectionState.RUNNING && after == ConnectionState.PAUSED) {
            // If the status manager refuses the change, for example when already
            // SESSION_CONNECTED, no code request and no start callback happen.
            if (manager.statusManager.changeToSessionConnected()) {
                requestIdentityCode();
                manager.onLibraryStart();
                return;
            }
            return;
        }
        if (before == ConnectionState.CLOSED && after == ConnectionState.STARTING) {
            if (manager.statusManager.changeToSessionDisconnected()) {
                clearIdentityCodeReceiver();
                manager.onLibraryFinish();
                return;
            }
        }
    }

    private void requestIdentityCode() {
        manager.identityCodeEventManager.resetIdentityCode();
        ServiceHub.getInstance().getPrimaryChannel().setCodeListener(manager.identityCodeEventManager.getIdentityCodeReceiver());
    }

    private void clearIdentityCodeReceiver() {
        // The cast selects the StateCodeListener overload for the null argument, detaching the
        // receiver installed by requestIdentityCode.
        ServiceHub.getInstance().getPrimaryChannel().setCodeListener((StateCodeListener) null);
    }
}
