/*
 * Turns session state changes into guarded transitions of the owning StateManager's tracker;
 * results are ignored, so a refused transition only logs.
 */
package com.raltetix.state.machine;

import com.raltetix.net.session.SessionState;

final class StateChangeListener implements com.raltetix.net.session.StateListener {

  final StateManager owner;

  StateChangeListener(StateManager owner) {
    this.owner = owner;
  }

  @Override
  public void onStateChanged(SessionState previous, SessionState now) {
    switch (now) {
      case IDLE:
        if (owner.allStopped()) {
          owner.tracker.canTransitionToStarting();
        }
        break;

      case STARTING:
        if (owner.tracker.canRun()) {
          owner.tracker.canTransitionToRunning();
        }
        break;

      case RUNNING:
        if (owner.tracker.isRunningState() && owner.allReady()) {
          owner.tracker.canTransitionToPaused();
        }
        break;

      case PAUSED:
        // startAll may already move the tracker from PAUSED to CLOSED, after which isActiveState
        // is false and the next step is skipped.
        owner.startAll();
        if (owner.tracker.isActiveState()) {
          owner.tracker.canTransitionToClosed();
        }
        break;

      default:
        // No action needed for other states
        break;
    }
  }
}
