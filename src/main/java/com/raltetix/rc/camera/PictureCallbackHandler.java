/*
 * Runs one still capture at a time: the stored listener gets onStart at the shutter and the JPEG
 * bytes on completion, after which the handler is free again.
 */
package com.raltetix.rc.camera;

import android.hardware.Camera;

import com.raltetix.rc.session.listener.DataListener;

final class PictureCallbackHandler implements Camera.ShutterCallback, Camera.PictureCallback {
	private DataListener	callback	= null;

	boolean isBusy() {
		return callback != null;
	}

	void startCapture(Camera camera, DataListener listener) {
		if (callback != null) { throw new RuntimeException(StringDecoder.decode("")); }
		callback = listener;
		try {
			camera.takePicture(this, null, this);
		} catch (Exception e) {
			// Clears the listener when takePicture throws, so a failed start does not leave the
			// handler busy.
			callback = null;
			throw e;
		}
	}

	@Override
	public void onShutter() {
		callback.onStart();
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		callback.onData(data);
		callback = null;
	}

}
