/*
 * Receives failures and session end from the execution layer and turns them into library errors
 * and status changes on a LibraryExecuteManager. Each error path reports the error, drops the
 * manager's runner under its lock, and then asks the status manager to go to LIBRARY_FINISHED. A
 * normal session end does the same without reporting an error.
 */
package com.raltetix.rc.rcve.api.impl;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.api.impl.util.LibraryListenerContainer;
import com.raltetix.rc.rcve.api.publicapi.value.LibraryError;
import com.raltetix.rc.rcve.impl.connection.ExecuteErrorListener;
import com.raltetix.rc.rcve.impl.net.api.exception.ParseException;
import com.raltetix.rc.rcve.impl.net.api.exception.NetworkException;
import com.raltetix.rc.rcve.impl.net.api.exception.AuthException;
import com.raltetix.rc.rcve.impl.net.api.exception.ProtocolException;
import com.raltetix.rc.rcve.impl.net.api.exception.TimeoutException;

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
        // Checks run in this order and the first matching type wins, so an exception that is an
        // instance of several of these types maps by the earliest check. Anything unmatched
        // becomes ERROR_WEB_QUERY_UNCAUGHT_EXCEPTION.
        if (e instanceof NetworkException) {
            reportError(LibraryError.ERROR_INVALID_NETWORK_STATUS);
        } else if (e instanceof AuthException) {
            reportError(LibraryError.ERROR_INVALID_PIN_CODE);
        } else if (e instanceof ProtocolException) {
            reportError(LibraryError.ERROR_INVALID_URL);
        } else if (e instanceof ParseException) {
            reportError(LibraryError.ERROR_INTERNAL_SERVER_EXCEPTION);
        } else if (e instanceof TimeoutException) {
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
        // Holds manager.lock while clearing, so the write is ordered with any code that
        // synchronizes on that same lock.
        synchronized (manager.lock) {
            manager.runner = null;
        }
    }

    @Override
    public void onSessionEnd() {
        clearRunner();
        manager.statusManager.changeToLibraryFinished();
    }

    /**
     * The error is reported before the runner is cleared and the status moves to LIBRARY_FINISHED.
     * From SESSION_CONNECTED that move is refused by the status table and only logged.
     */
    private void reportError(LibraryError next) {
        manager.reportError(next);
        clearRunner();
        manager.statusManager.changeToLibraryFinished();
    }
}
