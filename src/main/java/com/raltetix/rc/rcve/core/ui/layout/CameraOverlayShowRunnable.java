/*
 * Runnable that enables the overlay view, applies picture-enabled styling and attaches an
 * OverlayClickListener, whose tap disables the view and asks the camera controller to restore the
 * camera.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.view.View;

final class CameraOverlayShowRunnable implements Runnable {
    final AbsCameraOverlayLayout layout;
    final View view;

    CameraOverlayShowRunnable(AbsCameraOverlayLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void run() {
        this.view.setEnabled(true);
        this.layout.applyPictureEnabled(this.view);
        this.view.setOnClickListener(new OverlayClickListener(this));
    }
}
