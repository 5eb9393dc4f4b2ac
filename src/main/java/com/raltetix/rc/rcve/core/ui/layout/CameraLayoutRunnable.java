/*
 * Runnable that swaps cameras on the camera layout reached through the given callback listener's
 * layout field.
 */
package com.raltetix.rc.rcve.core.ui.layout;

final class CameraLayoutRunnable implements Runnable {
    final CameraCallbackListener layout;

    CameraLayoutRunnable(CameraCallbackListener layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        (this.layout.layout).swapCameras();
    }
}
