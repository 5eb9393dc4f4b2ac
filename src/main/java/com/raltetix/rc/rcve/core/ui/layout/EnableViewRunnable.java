/*
 * Runnable that enables the overlay view, applies camera-unblocked styling and attaches an
 * OverlayStopClickListener, whose tap disables this view and resets the camera size.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.view.View;

final class EnableViewRunnable implements Runnable {
    final AbsCameraOverlayLayout layout;
    final View view;

    EnableViewRunnable(AbsCameraOverlayLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void run() {
        this.view.setEnabled(true);
        this.layout.applyCameraUnblocked(this.view);
        this.view.setOnClickListener(new OverlayStopClickListener(this));
    }
}
