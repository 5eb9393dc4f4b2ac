/*
 * Shows the layout's placeholder view only while the layout is shown and the camera target is
 * REMOTE; in every other case it is set to GONE, so it takes no space.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.view.View;

final class CameraVisibilityRunnable implements Runnable {
    final AbsCameraLayout layout;

    CameraVisibilityRunnable(AbsCameraLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout.isShown() == true && com.raltetix.rc.rcve.core.camera.CameraSizeManager.getInstance().getCameraTarget() == com.raltetix.rc.frame.CameraTarget.REMOTE) {
            layout.placeholderView.setVisibility(View.VISIBLE);
        } else {
            layout.placeholderView.setVisibility(View.GONE);
        }
    }
}
