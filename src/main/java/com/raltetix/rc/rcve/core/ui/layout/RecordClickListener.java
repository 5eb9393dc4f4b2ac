/*
 * Tap handler that disables the tapped view, sets the camera facing to FRONT on the controller,
 * and then closes the session on the service hub's primary channel.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.view.View;

import com.raltetix.rc.frame.CameraFacing;
import com.raltetix.rc.rcve.core.camera.CameraController;
import com.raltetix.rc.rcve.core.cache.ServiceHub;

final class RecordClickListener implements View.OnClickListener {
    final RecordOwner owner;

    RecordClickListener(RecordOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        view.setEnabled(false);
        CameraController.getInstance().setCameraFacing(CameraFacing.FRONT);
        ServiceHub.getInstance().getPrimaryChannel().closeSession();
    }
}
