/*
 * Checks whether the front camera can be used and sets up the given toggle view to match: if it
 * can't, logs a warning and shows switching as disabled; otherwise enables the view, applies the
 * first camera display and installs a click listener built on this runnable.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.view.View;

final class CameraOverlayPreviewRunnable implements Runnable {
    final AbsCameraOverlayLayout layout;
    final View view;

    CameraOverlayPreviewRunnable(AbsCameraOverlayLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void run() {
        if (com.raltetix.rc.rcve.core.camera.CameraSizeManager.getInstance().canUseCamera(com.raltetix.rc.frame.CameraFacing.FRONT) == false) {
            com.raltetix.logging.Logger.logWarn(com.raltetix.rc.rcve.core.net.DeviceInfo.descrambleString(""));
            layout.showCameraSwitchDisabled(view);
        } else {
            view.setEnabled(true);
            layout.applyFirstCamera(view);
            view.setOnClickListener(new com.raltetix.rc.rcve.core.ui.layout.StopClickListener(this));
        }
    }
}
