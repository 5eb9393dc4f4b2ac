/*
 * Holds the library's four-state status and enforces which transitions are allowed, notifying
 * registered listeners after each successful change. Package code drives transitions through the
 * changeTo methods, which all go through changeStatus; public callers can only query the status
 * and the canChangeTo rules, and manage listeners. The field is written only under stateLock,
 * while the getters read it without the lock. Each successful change starts a new
 * StatusNotifyThread, but only when a listener is registered.
 */
package com.raltetix.rc.rcve.api.impl;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.api.impl.util.LibraryListenerContainer;
import com.raltetix.rc.rcve.api.publicapi.listener.LibraryStatusChangedEventListener;
import com.raltetix.rc.rcve.api.publicapi.value.LibraryStatus;
import com.raltetix.rc.rcve.core.connection.BaseSession;
import com.raltetix.rc.rcve.core.ui.model.ModeObservable;

// Manages library session status
// -----------------------------------------------------------------------
public final class LibraryStatusManager {
    final    LibraryListenerContainer<LibraryStatusChangedEventListener> statusListeners
            = new LibraryListenerContainer<>(LibraryStatusChangedEventListener.class.getSimpleName());
    private final Object        stateLock  = new Object();
    /**
     * Starts at LIBRARY_FINISHED, so the first transition that can succeed is
     * changeToLibraryStarted.
     */
    private       LibraryStatus status     = LibraryStatus.LIBRARY_FINISHED;

    public void addLibraryStatusChangedEventListener(LibraryStatusChangedEventListener listener) {
        statusListeners.add(listener);
    }

    public void removeLibraryStatusChangedEventListener(LibraryStatusChangedEventListener listener) {
        statusListeners.remove(listener);
    }

    public void clearLibraryStatusChangedEventListenerList() {
        statusListeners.clearList();
    }

    public LibraryStatus getCurrentStatus() {
        return status;
    }

    public boolean isLibraryStarted() {
        return status == LibraryStatus.LIBRARY_STARTED;
    }

    public boolean isLibraryFinished() {
        return status == LibraryStatus.LIBRARY_FINISHED;
    }

    public boolean isSessionConnected() {
        return status == LibraryStatus.SESSION_CONNECTED;
    }

    public boolean isSessionDisconnected() {
        return status == LibraryStatus.SESSION_DISCONNECTED;
    }

    /**
     * Transition table: LIBRARY_FINISHED to LIBRARY_STARTED; LIBRARY_STARTED or
     * SESSION_DISCONNECTED to LIBRARY_FINISHED or SESSION_CONNECTED; SESSION_CONNECTED to
     * SESSION_DISCONNECTED. A connected session must therefore disconnect before the library can
     * finish.
     */
    public boolean canChangeToLibraryStarted() {
        return isLibraryFinished();
    }

    public boolean canChangeToLibraryFinished() {
        return (isLibraryStarted() || isSessionDisconnected());
    }

    public boolean canChangeToSessionConnected() {
        return (isLibraryStarted() || isSessionDisconnected());
    }

    public boolean canChangeToSessionDisconnected() {
        return isSessionConnected();
    }

    boolean changeToLibraryStarted() {
        return changeStatus(LibraryStatus.LIBRARY_STARTED);
    }

    boolean changeToLibraryFinished() {
        return changeStatus(LibraryStatus.LIBRARY_FINISHED);
    }

    boolean changeToSessionConnected() {
        return changeStatus(LibraryStatus.SESSION_CONNECTED);
    }

    boolean changeToSessionDisconnected() {
        return changeStatus(LibraryStatus.SESSION_DISCONNECTED);
    }

    // Switches to the given status if the transition is allowed; listeners are notified on another thread.
    private boolean changeStatus(LibraryStatus newStatus) {
        // Fast path outside the lock: a request for the current status only warns and returns
        // false, without a stack dump.
        if (status == newStatus) {
            Logger.logWarn((BaseSession.unscramble("") + newStatus));
            return false;
        }

        final LibraryStatus oldStatus;
        final boolean found;
        synchronized (stateLock) {
            oldStatus = status;
            boolean canChange = false;
            // Rechecked under the lock because another thread may have changed the status since
            // the fast path.
            if (status != newStatus && canChangeStatus(newStatus)) {
                status = newStatus;
                canChange = true;
            }

            found = canChange;
        }

        // Logging and notification happen after the lock is released, so listener threads are
        // started without holding stateLock.
        if (found) {
            Logger.logDebug((ModeObservable.applyMask("") + oldStatus + BaseSession.unscramble("") + newStatus + ModeObservable.applyMask("")));
            notifyStatusChanged(newStatus);
            return true;
        }

        // Reached when a concurrent call set the same target first; that race returns false
        // quietly.
        if (oldStatus == newStatus) {
            return false;
        }

        // Any other refusal is a disallowed transition, for example SESSION_CONNECTED to
        // LIBRARY_FINISHED. It is logged together with the current thread's full stack trace to
        // show the caller.
        Logger.logWarn((BaseSession.unscramble("") + oldStatus + ModeObservable.applyMask("") + newStatus + BaseSession.unscramble("")));
        StackTraceElement[] e = Thread.currentThread().getStackTrace();
        for (StackTraceElement stackTraceElement : e) {
            Logger.logWarn(stackTraceElement.toString());
        }
        return false;
    }

    private boolean canChangeStatus(LibraryStatus newStatus) {
        // Any enum value without a case falls to default and is never allowed.
        switch (newStatus) {
            case LIBRARY_STARTED:
                return canChangeToLibraryStarted();
            case LIBRARY_FINISHED:
                return canChangeToLibraryFinished();
            case SESSION_CONNECTED:
                return canChangeToSessionConnected();
            case SESSION_DISCONNECTED:
                return canChangeToSessionDisconnected();
            default:
                return false;
        }
    }

    private void notifyStatusChanged(LibraryStatus newStatus) {
        if (statusListeners.isEmpty()) return;
        new StatusNotifyThread(this, newStatus).start();
    }

    // Decodes an obfuscated string by XOR-ing its characters from the end.
    public static String xorDecode(String str) {
        // Walks backward, XOR-ing with 0x27 and 0x46 in turn. For a length-3 input, index 2 uses
        // 0x27, index 1 uses 0x46 and index 0 uses 0x27. Empty input yields an empty string.
        int     len = str.length();
        char[]  arr = new char[len];
        int     pos = len - 1;
        char    old;
        while (pos >= 0) {
            old = str.charAt(pos);
            arr[pos--] = (char)(old ^ 0x27);

            // Ends an odd-length input after index 0 instead of reading index -1.
            if (pos < 0) break;
            old = str.charAt(pos);
            arr[pos--] = (char)(old ^ 0x46);
        }
        return new String(arr);
    }

    public static String decode(String value) {
        return value;
    }
}
