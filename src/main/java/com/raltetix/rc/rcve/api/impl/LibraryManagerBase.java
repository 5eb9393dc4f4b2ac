package com.raltetix.rc.rcve.api.impl;

import com.raltetix.rc.rcve.core.app.AppLifecycleHolder;
import com.raltetix.rc.rcve.core.cache.ServiceHub;

abstract class LibraryManagerBase {
    private final LibraryErrorManager errorManager;
    final LibraryStatusManager statusManager;
    private final LibraryExecuteManager executeManager;
    final LibraryIdentityCodeEventManager identityCodeEventManager;

    public LibraryManagerBase() {
        errorManager = new LibraryErrorManager();
        statusManager = new LibraryStatusManager();
        executeManager = new LibraryExecuteManager(statusManager);
        identityCodeEventManager = new LibraryIdentityCodeEventManager();
        executeManager.setLibraryErrorManager(errorManager);

        initializeManagers();
    }

    private void initializeManagers() {
        executeManager.initialize();

        AppLifecycleHolder.lifecycle.addListener(new ConnectionEventHandler(this));
        ServiceHub.getInstance().addListener(new StateTransitionHandler(this));
    }

    public LibraryErrorManager getErrorManager() {
        return errorManager;
    }

    public LibraryStatusManager getStatusManager() {
        return statusManager;
    }

    public LibraryExecuteManager getExecuteManager() {
        return executeManager;
    }

    public LibraryIdentityCodeEventManager getIdentityCodeEventManager() {
        return identityCodeEventManager;
    }

    protected abstract void onLibraryStart();

    protected abstract void onLibraryFinish();

    protected abstract void onLibraryReset();

    protected abstract void onLibraryDestroy();
}
