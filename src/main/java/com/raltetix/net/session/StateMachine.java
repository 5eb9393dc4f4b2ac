/*
 * Tracks a session's lifecycle state and allows only listed moves between IDLE, STARTING, RUNNING,
 * STOPPING and PAUSED. Each public transition method goes through transitionTo, which checks and
 * sets the state under a private lock, then notifies registered listeners after releasing it. A
 * rejected move returns false and logs a warning. If the move is not allowed, it also logs a stack
 * trace.
 */
package com.raltetix.net.session;

import com.raltetix.logging.Logger;
import com.raltetix.permission.PermissionUtils;
import com.raltetix.rc.rcve.api.impl.LibraryErrorManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class StateMachine {
    private SessionState state = SessionState.IDLE;
    private final Object lock = new Object();
    /**
     * Copy-on-write, so listeners can be added or removed while a notification is iterating.
     */
    private final List<StateListener> listeners = new CopyOnWriteArrayList<>();
    private final ConnectionInfo logTag;

    StateMachine(ConnectionInfo tag) {
        logTag = tag;
    }

    SessionState getState() {
        return state;
    }

    boolean isIdle() {
        return state == SessionState.IDLE;
    }

    boolean isStarting() {
        return state == SessionState.STARTING;
    }

    boolean isRunning() {
        return state == SessionState.RUNNING;
    }

    boolean isStopping() {
        return state == SessionState.STOPPING;
    }

    boolean isPaused() {
        return state == SessionState.PAUSED;
    }

    boolean transitionToIdle() {
        return transitionTo(SessionState.IDLE);
    }

    boolean transitionToStarting() {
        return transitionTo(SessionState.STARTING);
    }

    boolean transitionToRunning() {
        return transitionTo(SessionState.RUNNING);
    }

    boolean transitionToStopping() {
        return transitionTo(SessionState.STOPPING);
    }

    boolean transitionToPaused() {
        return transitionTo(SessionState.PAUSED);
    }

    // Whether the current state allows moving into the target state.
    private boolean canEnter(SessionState target) {
        // Allowed sources: IDLE from PAUSED, STARTING from IDLE, STOPPING from RUNNING, RUNNING
        // from STARTING or STOPPING, and PAUSED from any of those three. For example, RUNNING
        // cannot go straight to IDLE.
        switch (target) {
            case IDLE:
                return checkPaused();
            case STARTING:
                return checkIdle();
            case STOPPING:
                return checkRunning();
            case RUNNING:
                return isStartingOrStopping();
            case PAUSED:
                return isActive();
            default:
                return false;
        }
    }

    boolean checkPaused() {
        return isPaused();
    }

    boolean checkIdle() {
        return isIdle();
    }

    boolean isStartingOrStopping() {
        return isStarting() || isStopping();
    }

    boolean checkRunning() {
        return isRunning();
    }

    boolean isActive() {
        return isStarting() || isRunning() || isStopping();
    }

    private boolean transitionTo(SessionState target) {
        SessionState previous = state;
        synchronized (lock) {
            // A request for the current state is refused rather than re-notifying listeners.
            if (state == target) {
                Logger.logWarn(((ConnectionInfo) logTag).host + LibraryErrorManager.decodeString("") + state.name());
                return false;
            }
            if (!canEnter(target)) {
                Logger.logWarn(((ConnectionInfo) logTag).host + PermissionUtils.decodeString("") + state.name() + LibraryErrorManager.decodeString("") + target.name());
                // Logs the calling stack to show which caller asked for the invalid move.
                StackTraceElement[] stack = Thread.currentThread().getStackTrace();
                for (StackTraceElement st : stack) {
                    Logger.logWarn(st.toString());
                }
                return false;
            }
            state = target;
        }
        // Runs after the lock is released, so a listener may start another transition from its
        // callback.
        notifyListeners(previous, target);
        return true;
    }

    void addListener(StateListener listener) {
        // Ignores a listener that is already registered, so each is notified at most once per
        // change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void removeListener(StateListener listener) {
        listeners.remove(listener);
    }

    void clearListeners() {
        listeners.clear();
    }

    /**
     * Synchronized on this, a different monitor from lock, so notifications from two threads run
     * one at a time without holding the state lock.
     */
    private synchronized void notifyListeners(SessionState previous, SessionState current) {
        Logger.logDebug(logTag + PermissionUtils.decodeString("") + previous.name() + LibraryErrorManager.decodeString("") + current.name());
        for (StateListener listener : listeners) {
            listener.onStateChanged(previous, current);
        }
    }
}
