/*
 * Holds the group's ConnectionState, starting at IDLE, behind a set of predicates and transition
 * methods. The canTransitionTo methods do not just test: each attempts the move under a lock,
 * notifies listeners on success, and returns whether the state changed. Refused or repeated
 * transitions are logged and return false rather than throwing; refused ones also log the caller's
 * stack.
 */
package com.raltetix.state.machine;

import com.raltetix.logging.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class StateTracker {

  private ConnectionState state = ConnectionState.IDLE;
  private final Object lock = new Object();
  /**
   * Iteration runs over a snapshot, so listeners added or removed during a callback do not disturb
   * notification.
   */
  private List<StateListener> listeners = new CopyOnWriteArrayList<>();

  ConnectionState getState() {
    return state;
  }

  boolean isIdle() {
    return state == ConnectionState.IDLE;
  }

  boolean isStarting() {
    return state == ConnectionState.STARTING;
  }

  boolean isRunning() {
    return state == ConnectionState.RUNNING;
  }

  boolean isPaused() {
    return state == ConnectionState.PAUSED;
  }

  boolean isStopping() {
    return state == ConnectionState.STOPPING;
  }

  boolean isClosed() {
    return state == ConnectionState.CLOSED;
  }

  /**
   * canStart and canRun are both true only in STARTING.
   */
  boolean canStart() {
    return isStarting();
  }

  boolean isIdleOrStopped() {
    return isIdle() || isClosed();
  }

  boolean canRun() {
    return isStarting();
  }

  boolean isRunningState() {
    return isRunning();
  }

  boolean isPausedState() {
    return isPaused();
  }

  /**
   * Any state from which CLOSED may be reached.
   */
  boolean isActiveState() {
    return isRunning() || isPaused() || isStopping();
  }

  boolean canTransitionToIdle() {
    return transitionTo(ConnectionState.IDLE);
  }

  boolean canTransitionToStarting() {
    return transitionTo(ConnectionState.STARTING);
  }

  boolean canTransitionToRunning() {
    return transitionTo(ConnectionState.RUNNING);
  }

  boolean canTransitionToPaused() {
    return transitionTo(ConnectionState.PAUSED);
  }

  boolean canTransitionToStopping() {
    return transitionTo(ConnectionState.STOPPING);
  }

  boolean canTransitionToClosed() {
    return transitionTo(ConnectionState.CLOSED);
  }

  // Checks whether the current state may move to the given target state.
  private boolean isTransitionAllowed(ConnectionState newState) {
    // Allowed moves: STARTING to IDLE or RUNNING, IDLE or CLOSED to STARTING, RUNNING to PAUSED,
    // and RUNNING, PAUSED or STOPPING to CLOSED; any target without a case, STOPPING among them,
    // is refused.
    switch (newState) {
      case IDLE:
        return canStart();
      case STARTING:
        return isIdleOrStopped();
      case RUNNING:
        return canRun();
      case PAUSED:
        return isRunningState();
      case CLOSED:
        return isActiveState();
      default:
        return false;
    }
  }

  // Switches to the new state and notifies listeners; logs and refuses invalid or repeated transitions.
  private boolean transitionTo(ConnectionState newState) {
    // Listeners run while the lock is held; a listener that requests another transition on the
    // same thread reenters the lock and nests its change inside this one.
    synchronized (lock) {
      // Asking for the current state, such as RUNNING while RUNNING, skips to the warning below
      // and returns false.
      if (state != newState) {
        if (!isTransitionAllowed(newState)) {
          Logger.logWarn(
              com.raltetix.rc.rcve.api.impl.util.LibraryListenerContainer.decodeText("") +
                  state.name() +
                  com.raltetix.rc.rcve.api.impl.LibraryErrorManager.decodeString("") +
                  newState.name());

          StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
          for (StackTraceElement element : stackTraceElements) {
            Logger.logWarn(element.toString());
          }

          return false;
        } else {
          // Old state kept so listeners receive both ends of the change.
          ConnectionState old = state;
          state = newState;
          notifyListeners(old, state);
          return true;
        }
      }
      Logger.logWarn(com.raltetix.rc.rcve.api.impl.LibraryErrorManager.decodeString("") +
          state.name());
      return false;
    }
  }

  void addListener(StateListener listener) {
    // Null and already registered listeners, compared by equals, are ignored.
    if (listener != null && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  void removeListener(StateListener listener) {
    if (listener != null && listeners.contains(listener)) {
      listeners.remove(listener);
    }
  }

  void clearListeners() {
    listeners.clear();
  }

  private void notifyListeners(ConnectionState oldState, ConnectionState newState) {
    Logger.logDebug(com.raltetix.rc.rcve.api.impl.util.LibraryListenerContainer.decodeText("") +
        oldState.name() +
        com.raltetix.rc.rcve.api.impl.LibraryErrorManager.decodeString("") +
        newState.name());
    for (StateListener listener : listeners) {
      listener.onStateTransition(oldState, newState);
    }
  }
}
