/*
 * Runnable that enables the overlay view, applies the layout's picture-disabled styling, and
 * installs an OverlayDisableClickListener bound to this runnable so later taps reach it.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.view.View;

final class CameraOverlayEnableRunnable implements Runnable {
    final AbsCameraOverlayLayout layout;
    final View view;

    CameraOverlayEnableRunnable(AbsCameraOverlayLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void run() {
        this.view.setEnabled(true);
        this.layout.applyPictureDisabled(this.view);
        this.view.setOnClickListener(new OverlayDisableClickListener(this));
    }
}
