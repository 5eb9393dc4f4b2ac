/*
 * Forwards camera error codes from android.hardware.Camera to the capture dispatcher of the
 * CameraPreview that owns the open state.
 */
package com.raltetix.rc.camera;

import android.hardware.Camera;

final class CameraErrorForwarder implements Camera.ErrorCallback {
    final CameraOpenState owner;

    CameraErrorForwarder(CameraOpenState stateRef) {
        this.owner = stateRef;
    }

    @Override
    public void onError(int error, Camera camera) {
        // Before forwarding, sets a CameraErrorListener wrapping this forwarder as the camera's
        // error callback, replacing this one.
        camera.setErrorCallback(new CameraErrorListener(this));
        owner.host.captureDispatcher.notifyCompletionCode(error);
    }
}
