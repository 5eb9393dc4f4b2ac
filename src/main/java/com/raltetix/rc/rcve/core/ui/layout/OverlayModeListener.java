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
        if (mode == CameraMode.PREVIEW || mode == CameraMode.RECORD) {
            overlayLayout.scheduleDimView(view);
        } else if (mode == CameraMode.SNAPSHOT || mode == CameraMode.CAPTURE) {
            overlayLayout.scheduleDisableView(view);
        }
    }
}
