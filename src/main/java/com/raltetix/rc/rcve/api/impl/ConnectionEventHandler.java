package com.raltetix.rc.rcve.api.impl;

import com.raltetix.rc.rcve.core.app.AppLifecycle;

final class ConnectionEventHandler implements AppLifecycle {
    final ServiceHub manager;

    ConnectionEventHandler(final ServiceHub manager) {
        this.manager = manager;
    }

    @Override
    public void onInit() {
        manager.connectChannels();
    }

    @Override
    public void onRelease() {
        if (manager.secondaryChannel.canChangeToLibraryFinished()) {
            manager.secondaryChannel.changeToLibraryFinished();
        }
        manager.disconnectChannels();
    }
}
