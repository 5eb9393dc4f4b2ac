package com.raltetix.rc.rcve.api.impl;

import com.raltetix.rc.rcve.core.connection.channel.ChannelManager;
import com.raltetix.rc.rcve.core.connection.channel.model.IdentityCodeReceiver;
import com.raltetix.state.machine.ConnectionState;
import com.raltetix.state.machine.StateListener;

// Updates the library status when the connection finishes connecting or disconnecting.
final class StateTransitionHandler implements StateListener {
    final ServiceHub manager;

    StateTransitionHandler(final ServiceHub connector) {
        this.manager = connector;
    }

    @Override
    public void onStateTransition(ConnectionState before, ConnectionState after) {
        if (before == ConnectionState.RUNNING && after == ConnectionState.PAUSED) {
            if (manager.secondaryChannel.changeToSessionConnected()) {
                requestIdentityCode();
                manager.onSecondaryConnected();
                return;
            }
            return;
        }
        if (before == ConnectionState.CLOSED && after == ConnectionState.STARTING) {
            if (manager.secondaryChannel.changeToSessionDisconnected()) {
                clearIdentityCodeReceiver();
                manager.onSecondaryDisconnected();
                return;
            }
        }
    }

    private void requestIdentityCode() {
        manager.imageCache.resetIdentityCode();
        ChannelManager.getInstance().getPrimaryChannel().setIdentityCodeReceiver(manager.imageCache.getIdentityCodeReceiver());
    }

    private void clearIdentityCodeReceiver() {
        ChannelManager.getInstance().getPrimaryChannel().setIdentityCodeReceiver((IdentityCodeReceiver) null);
    }
}
