/*
 * Tap handler tied to a CameraOverlayPreviewRunnable owner. It disables the tapped view, sets the
 * camera facing to BACK, then stops the session on the service hub's primary channel.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.view.View;

import com.raltetix.rc.frame.CameraFacing;
import com.raltetix.rc.rcve.core.camera.CameraController;
import com.raltetix.rc.rcve.core.cache.ServiceHub;

final class StopClickListener implements View.OnClickListener {
    final CameraOverlayPreviewRunnable owner;

    StopClickListener(CameraOverlayPreviewRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        view.setEnabled(false);
        CameraController.getInstance().setCameraFacing(CameraFacing.BACK);
        ServiceHub.getInstance().getPrimaryChannel().stopSession();
    }
}
