/*
 * Click handler that tells the owning camera layout the clicked view was shown, then swaps cameras
 * only when isCameraUnderPip reports true.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.view.View;

final class CameraClickListener2 implements View.OnClickListener {
    final AbsCameraLayout layout;

    CameraClickListener2(AbsCameraLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        this.layout.notifyCameraShown(view);
        if(this.layout.isCameraUnderPip()) {
            this.layout.swapCameras();
        }
    }
}
