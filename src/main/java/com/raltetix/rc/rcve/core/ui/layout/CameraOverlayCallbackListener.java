/*
 * Keeps a camera-toggle view, held together with its overlay layout, in step with session events:
 * opening shows switching as disabled, and each facing event selects the first or second camera
 * display.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.view.View;

final class CameraOverlayCallbackListener implements com.raltetix.rc.session.listener.EventListener {
    final AbsCameraOverlayLayout layout;
    final View view;

    CameraOverlayCallbackListener(AbsCameraOverlayLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void onOpen() {
        layout.showCameraSwitchDisabled(view);
    }

    @Override
    public void onEvent(com.raltetix.rc.frame.CameraFacing data) {
        // Any value other than FRONT, including BACK or null, shows the second camera.
        if(data == com.raltetix.rc.frame.CameraFacing.FRONT) {
            layout.showFirstCamera(view);
        } else {
            layout.showSecondCamera(view);
        }
    }
}
