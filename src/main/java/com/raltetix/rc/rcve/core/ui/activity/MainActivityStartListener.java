/*
 * Connection listener for the main activity. On open it either resets the camera facing or posts a
 * reconnect to the UI thread, depending on the session state. On close it always posts a service
 * start to the UI thread.
 */
package com.raltetix.rc.rcve.core.ui.activity;

import com.raltetix.rc.rcve.core.camera.CameraSizeManager;
import com.raltetix.rc.rcve.core.connection.ConnectionListener;
import com.raltetix.rc.frame.CameraFacing;

final class MainActivityStartListener implements ConnectionListener {
  final VEMainActivity activity;

  MainActivityStartListener(VEMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onOpen() {
    // With no ready session, the camera facing is reset to DEFAULT directly on the calling thread,
    // without a UI-thread post.
    if (!activity.isSessionReady()) {
      CameraSizeManager.getInstance().setCameraFacing(CameraFacing.DEFAULT);
    } else {
      // Each posted runnable receives this listener, and through it the activity.
      activity.runOnUiThread(new ReconnectRunnable(this));
    }
  }

  @Override
  public void onClose() {
    activity.runOnUiThread(new ServiceStartRunnable(this));
  }
}
