/*
 * Tap handler installed by CameraOverlayShowRunnable: it disables the tapped view, which blocks
 * repeat taps, and asks the camera controller to restore the camera.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.view.View;

import com.raltetix.rc.rcve.core.camera.CameraController;

final class OverlayClickListener implements View.OnClickListener {
    final CameraOverlayShowRunnable owner;

    OverlayClickListener(CameraOverlayShowRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        view.setEnabled(false);
        CameraController.getInstance().restoreCamera();
    }
}
