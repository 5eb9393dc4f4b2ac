/*
 * Maps camera-mode messages to the blocked state of one overlay view. ON and TORCH show it
 * blocked, and OFF and AUTO show it unblocked.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.view.View;

import com.raltetix.rc.session.listener.SessionListener;
import com.raltetix.rc.frame.CameraMode;

final class OverlayModeListener implements SessionListener {
    final AbsCameraOverlayLayout overlayLayout;
    final View view;

    OverlayModeListener(AbsCameraOverlayLayout layout, View view) {
        this.overlayLayout = layout;
        this.view = view;
    }

    @Override
    public void onMessage(CameraMode mode) {
        if (mode == CameraMode.ON || mode == CameraMode.TORCH) {
            overlayLayout.showCameraBlocked(view);
        } else if (mode == CameraMode.OFF || mode == CameraMode.AUTO) {
            overlayLayout.showCameraUnblocked(view);
        }
    }
}
