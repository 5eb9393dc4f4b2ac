/*
 * Forwards each camera error code from the Android error callback to the capture dispatcher, which
 * it reaches through its owner chain.
 */
package com.raltetix.rc.camera;

import android.hardware.Camera;

final class CameraErrorListener implements Camera.ErrorCallback {

	final CameraErrorForwarder	owner;

	CameraErrorListener(CameraErrorForwarder owner) {
		this.owner = owner;
	}

	@Override
	public void onError(int error, Camera camera) {
		owner.owner.host.captureDispatcher.notifyCompletionCode(error);
	}

}
