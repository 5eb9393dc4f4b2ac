/*
 * Works like the front-camera preview runnable, but for the back camera: if the manager reports
 * the back camera unusable, it logs a warning and shows switching as disabled; otherwise it
 * enables the view, applies the second camera display and installs a click listener built on this
 * runnable.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.view.View;

final class RecordOwner implements Runnable {
    final AbsCameraOverlayLayout layout;
    final View view;

    RecordOwner(AbsCameraOverlayLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void run() {
        if (com.raltetix.rc.rcve.core.camera.CameraSizeManager.getInstance().canUseCamera(com.raltetix.rc.frame.CameraFacing.BACK) == false) {
            com.raltetix.logging.Logger.logWarn(com.raltetix.rc.rcve.core.model.ShortRect.decodeString(""));
            layout.showCameraSwitchDisabled(view);
        } else {
            view.setEnabled(true);
            layout.applySecondCamera(view);
            view.setOnClickListener(new com.raltetix.rc.rcve.core.ui.layout.RecordClickListener(this));
        }
    }
}
