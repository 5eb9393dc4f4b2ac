package com.raltetix.rc.rcve.api.impl;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.api.impl.util.LibraryListenerContainer;
import com.raltetix.rc.rcve.api.publicapi.value.LibraryError;
import com.raltetix.rc.rcve.impl.execute.ExecuteErrorListener;
import com.raltetix.rc.rcve.impl.execute.query.error.InternalServerException;
import com.raltetix.rc.rcve.impl.execute.query.error.InvalidNetworkStatusException;
import com.raltetix.rc.rcve.impl.execute.query.error.InvalidPinCodeException;
import com.raltetix.rc.rcve.impl.execute.query.error.InvalidUrlException;
import com.raltetix.rc.rcve.impl.execute.query.error.NetworkTimeoutException;

// Maps execution failures to library errors and resets the execute manager.
final class ExecuteCallback implements ExecuteErrorListener{
    final LibraryExecuteManager manager;

    ExecuteCallback(LibraryExecuteManager manager) {
        this.manager = manager;
    }

    @Override
    public void onException(final Exception e) {
        Logger.trace(new StringBuilder().insert(0, LibraryListenerContainer.decodeText("")).append(e.getMessage()).toString());
        Logger.getStackTrace(e);
        if (e instanceof InvalidNetworkStatusException) {
            reportError(LibraryError.ERROR_INVALID_NETWORK_STATUS);
        } else if (e instanceof InvalidPinCodeException) {
            reportError(LibraryError.ERROR_INVALID_PIN_CODE);
        } else if (e instanceof InvalidUrlException) {
            reportError(LibraryError.ERROR_INVALID_URL);
        } else if (e instanceof InternalServerException) {
            reportError(LibraryError.ERROR_INTERNAL_SERVER_EXCEPTION);
        } else if (e instanceof NetworkTimeoutException) {
            reportError(LibraryError.ERROR_NETWORK_TIMEOUT);
        } else {
            reportError(LibraryError.ERROR_WEB_QUERY_UNCAUGHT_EXCEPTION);
        }
    }

    @Override
    public void onConnectFailed() {
        reportError(LibraryError.ERROR_FAILED_TO_CONNECT_SESSION);
    }

    @Override
    public void clearRunner() {
        synchronized (manager.lock) {
            manager.runner = null;
        }
    }

    @Override
    public void onSessionEnd() {
        clearRunner();
        manager.statusManager.changeToLibraryFinished();
    }

    private void reportError(LibraryError next) {
        manager.reportError(next);
        clearRunner();
        manager.statusManager.changeToLibraryFinished();
    }
}
