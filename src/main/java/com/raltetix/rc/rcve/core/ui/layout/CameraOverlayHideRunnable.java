/*
 * Runnable that disables the overlay view, applies the inactive camera-block styling and removes
 * its click listener, so a tap on the view then does nothing.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.view.View;

final class CameraOverlayHideRunnable implements Runnable {
    final AbsCameraOverlayLayout layout;
    final View view;

    CameraOverlayHideRunnable(AbsCameraOverlayLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void run() {
        this.view.setEnabled(false);
        this.layout.applyCameraBlockInactive(this.view);
        this.view.setOnClickListener(null);
    }
}
