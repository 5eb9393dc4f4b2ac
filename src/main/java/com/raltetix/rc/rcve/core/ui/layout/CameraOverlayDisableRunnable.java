/*
 * Runnable that disables the given overlay view and then has the overlay layout apply its
 * camera-switch-disabled look to that view.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.view.View;

final class CameraOverlayDisableRunnable implements Runnable {
    final AbsCameraOverlayLayout layout;
    final View view;

    CameraOverlayDisableRunnable(AbsCameraOverlayLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void run() {
        this.view.setEnabled(false);
        this.layout.applyCameraSwitchDisabled(this.view);
    }
}
