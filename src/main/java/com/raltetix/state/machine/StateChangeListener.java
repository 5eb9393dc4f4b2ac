package com.raltetix.state.machine;

import com.raltetix.net.session.SessionState;

final class StateChangeListener implements com.raltetix.state.machine.session.StateListener {

  final StateManager owner;

  StateChangeListener(StateManager owner) {
    this.owner = owner;
  }

  @Override
  public void onStateChanged(SessionState previous, SessionState now) {
    switch (now) {
      case STARTING:
        if (owner.allStopped()) {
          owner.tracker.canTransitionToStarting();
        }
        break;

      case RUNNING:
        if (owner.tracker.canRun()) {
          owner.tracker.canTransitionToRunning();
        }
        break;

      case PAUSED:
        if (owner.tracker.isRunningState() && owner.allReady()) {
          owner.tracker.canTransitionToPaused();
        }
        break;

      case STOPPED:
        if (owner.tracker.isActiveState()) {
          owner.tracker.canTransitionToClosed();
        }
        owner.startAll();
        break;

      default:
        // No action needed for other states
        break;
    }
  }
}
