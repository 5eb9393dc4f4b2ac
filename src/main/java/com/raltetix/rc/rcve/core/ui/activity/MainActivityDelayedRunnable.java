/*
 * Runs on demand and, when the shared service hub reports it is ready, shows the activity's exit
 * message and starts the primary channel.
 */
package com.raltetix.rc.rcve.core.ui.activity;

import com.raltetix.rc.rcve.core.cache.ServiceHub;

final class MainActivityDelayedRunnable implements Runnable {
  final VEMainActivity activity;

  MainActivityDelayedRunnable(VEMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    ServiceHub serviceHub = ServiceHub.getInstance();
    if (serviceHub.isReadyState()) {
      // The message id comes from the activity, so the text shown is whatever getExitMessageId
      // currently returns.
      activity.showMessageById(activity.getExitMessageId());
      ServiceHub.getInstance().getPrimaryChannel().start();
    }
  }
}
