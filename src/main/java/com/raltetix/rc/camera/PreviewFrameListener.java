/*
 * Passes the bytes of every preview frame to the owner's dispatcher and ignores the camera
 * argument.
 */
package com.raltetix.rc.camera;

import android.hardware.Camera;

final class PreviewFrameListener implements Camera.PreviewCallback {

	final CameraPreviewCallback	owner;

	PreviewFrameListener(CameraPreviewCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		owner.dispatcher.onFrame(data);
	}

}
