/*
 * A task that clears the background of the layout held by a CameraTextureCallbackListener and
 * writes an info log entry. It then stops the primary channel's session, so the background is
 * already cleared when the session stops.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.core.geometry.Pair;
import com.raltetix.rc.rcve.core.cache.ServiceHub;

final class StopSessionRunnable implements Runnable {
    final CameraTextureCallbackListener listener;

    StopSessionRunnable(CameraTextureCallbackListener cameraTextureCallbackListener) {
        listener = cameraTextureCallbackListener;
    }

    @Override
    public void run() {
        listener.layout.clearBackground();
        Logger.logInfo(Pair.xorDecode(""));
        ServiceHub.getInstance().getPrimaryChannel().stopSession();
    }
}
