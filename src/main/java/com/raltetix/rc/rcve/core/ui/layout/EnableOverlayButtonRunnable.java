/*
 * A UI task that re-enables one overlay button and applies the camera-blocked appearance through
 * the overlay layout. It then replaces the button's click listener with a DisableClickListener
 * that holds this task.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.view.View;

final class EnableOverlayButtonRunnable implements Runnable {
    final AbsCameraOverlayLayout overlayLayout;
    final View view;

    EnableOverlayButtonRunnable(AbsCameraOverlayLayout layout, View view) {
        this.overlayLayout = layout;
        this.view = view;
    }

    @Override
    public void run() {
        view.setEnabled(true);
        overlayLayout.applyCameraBlocked(view);
        view.setOnClickListener(new DisableClickListener(this));
    }
}
