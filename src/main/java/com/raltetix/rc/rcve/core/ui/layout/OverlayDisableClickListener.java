/*
 * On click, disables the clicked view so a second click can't repeat the reset, then resets the
 * shared camera size manager.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.view.View;

final class OverlayDisableClickListener implements View.OnClickListener {
    final CameraOverlayEnableRunnable listener;

    OverlayDisableClickListener(CameraOverlayEnableRunnable listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        v.setEnabled(false);
        com.raltetix.rc.rcve.core.camera.CameraSizeManager.getInstance().reset();
    }
}
