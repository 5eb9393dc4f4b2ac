/*
 * Chooses which camera-block state the overlay view shows from the camera controller's current
 * state. On a facing event it shows inactive when no preview runs, blocked when the camera mode is
 * ON or TORCH, and unblocked for any other mode. On open it always shows inactive.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.view.View;

import com.raltetix.rc.session.listener.EventListener;
import com.raltetix.rc.frame.CameraFacing;
import com.raltetix.rc.frame.CameraMode;
import com.raltetix.rc.rcve.core.camera.CameraController;

final class OverlayStateCallback implements EventListener {
    final AbsCameraOverlayLayout layout;
    final View view;

    OverlayStateCallback(AbsCameraOverlayLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void onEvent(CameraFacing facing) {
        if(!CameraController.getInstance().isPreviewRunning()) {
            this.layout.showCameraBlockInactive(this.view);
        }
        else {
            CameraMode mode = CameraController.getInstance().getCameraMode();
            if((mode == (CameraMode.ON)) || (mode == (CameraMode.TORCH))) {
                this.layout.showCameraBlocked(this.view);
            }
            else {
                this.layout.showCameraUnblocked(this.view);
            }
        }
    }

    @Override
    public void onOpen() {
        this.layout.showCameraBlockInactive(this.view);
    }
}
