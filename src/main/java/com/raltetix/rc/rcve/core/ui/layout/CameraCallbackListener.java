/*
 * Reacts to connection lifecycle events by driving the shared camera size manager singleton and
 * the owning camera layout: idle releases the camera, error restarts it, timeout clears sizes,
 * disconnect unregisters the layout's listeners, and connect hands a layout runnable to the
 * layout's runOnUi before resetting the manager.
 */
package com.raltetix.rc.rcve.core.ui.layout;

final class CameraCallbackListener implements com.raltetix.rc.rcve.core.connection.ConnectionEvents {
    final AbsCameraLayout layout;

    CameraCallbackListener(AbsCameraLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onIdle() {
        com.raltetix.rc.rcve.core.camera.CameraSizeManager.getInstance().releaseCamera();

    }

    @Override
    public void onError() {
        com.raltetix.rc.rcve.core.camera.CameraSizeManager.getInstance().restartCamera();
    }

    @Override
    public void onDisconnected() {
        layout.unregisterListeners();
    }

    @Override
    public void onTimeout() {
        com.raltetix.rc.rcve.core.camera.CameraSizeManager.getInstance().clearSizes();
    }

    @Override
    public void onConnected() {
        layout.runOnUi(new com.raltetix.rc.rcve.core.ui.layout.CameraLayoutRunnable(this));
        com.raltetix.rc.rcve.core.camera.CameraSizeManager.getInstance().reset();
    }
}
