/*
 * Forwards app lifecycle callbacks to the library manager: init resets the library, and release
 * finishes it and then destroys it.
 */
package com.raltetix.rc.rcve.api.impl;

import com.raltetix.rc.rcve.core.app.AppLifecycle;

final class ConnectionEventHandler implements AppLifecycle {
    final LibraryManagerBase manager;

    ConnectionEventHandler(final LibraryManagerBase manager) {
        this.manager = manager;
    }

    @Override
    public void onInit() {
        manager.onLibraryReset();
    }

    @Override
    public void onRelease() {
        // Checked first so that a disallowed transition skips the warning and stack dump in
        // changeStatus; destroy runs either way.
        if (manager.statusManager.canChangeToLibraryFinished()) {
            manager.statusManager.changeToLibraryFinished();
        }
        manager.onLibraryDestroy();
    }
}
