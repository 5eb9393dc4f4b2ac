/*
 * Tap handler installed by EnableViewRunnable: it disables that runnable's stored view, then asks
 * the camera controller to reset the camera size.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.view.View;

import com.raltetix.rc.rcve.core.camera.CameraController;

final class OverlayStopClickListener implements View.OnClickListener {
    final EnableViewRunnable owner;

    OverlayStopClickListener(EnableViewRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.view.setEnabled(false);
        CameraController.getInstance().resetCameraSize();
    }
}
