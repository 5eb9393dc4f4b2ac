/*
 * This click handler for a camera layout first tells the layout that the camera was shown. It then
 * swaps the cameras if the camera is on top, and otherwise unregisters the layout's listeners.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.view.View;

final class CameraClickListener implements View.OnClickListener {
    final AbsCameraLayout cameraLayout;

    CameraClickListener(AbsCameraLayout layout) {
        cameraLayout = layout;
    }

    @Override
    public void onClick(View view) {
        cameraLayout.notifyCameraShown(view);

        if (cameraLayout.isCameraOnTop()) {
            cameraLayout.swapCameras();
        } else {
            cameraLayout.unregisterListeners();
        }
    }
}
