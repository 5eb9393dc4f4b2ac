/*
 * A close callback that updates the camera-switch control of one overlay view. On error it reads
 * the facing of the current camera session: FRONT shows the first camera, BACK shows the second,
 * and any other value disables the switch. On close the switch is disabled no matter what the
 * facing is.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.view.View;

import com.raltetix.rc.session.listener.CloseListener;
import com.raltetix.rc.frame.CameraFacing;
import com.raltetix.rc.rcve.core.camera.CameraSizeManager;

final class OverlayStateListener implements CloseListener {
    final AbsCameraOverlayLayout overlayLayout;
    final View view;

    OverlayStateListener(AbsCameraOverlayLayout layout, View view) {
        this.overlayLayout = layout;
        this.view = view;
    }

    @Override
    public void onError() {
        // The facing is read from the shared CameraSizeManager when the callback fires, not
        // captured when the listener was built.
        CameraFacing facing = CameraSizeManager.getInstance().getSession().getFacing();

        if (facing == CameraFacing.FRONT) {
            overlayLayout.showFirstCamera(view);
        } else if (facing == CameraFacing.BACK) {
            overlayLayout.showSecondCamera(view);
        } else {
            overlayLayout.showCameraSwitchDisabled(view);
        }
    }

    @Override
    public void onClose() {
        overlayLayout.showCameraSwitchDisabled(view);
    }
}
