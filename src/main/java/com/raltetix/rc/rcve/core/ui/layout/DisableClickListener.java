/*
 * Click handler created with an EnableOverlayButtonRunnable: it disables that runnable's stored
 * view rather than the clicked one, then asks the camera controller to reset the camera.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.view.View;

import com.raltetix.rc.rcve.core.camera.CameraController;

final class DisableClickListener implements View.OnClickListener {
    final EnableOverlayButtonRunnable owner;

    DisableClickListener(EnableOverlayButtonRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.view.setEnabled(false);
        CameraController.getInstance().resetCamera();
    }
}
