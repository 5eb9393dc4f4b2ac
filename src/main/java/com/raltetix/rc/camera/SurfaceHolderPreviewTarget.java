/*
 * Attaches the given SurfaceHolder as the preview display when the camera opens and detaches it on
 * release. IOExceptions are logged rather than thrown, so the state callback returns normally.
 */
package com.raltetix.rc.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.raltetix.logging.Logger;
import com.raltetix.logging.buffer.RingBuffer;
import com.raltetix.rc.rcve.core.geometry.Pair;

import java.io.IOException;

final class SurfaceHolderPreviewTarget implements CameraStateListener {

	private final SurfaceHolder	holder;

	SurfaceHolderPreviewTarget(SurfaceHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onOpened(Camera nativeCam) {
		try {
			nativeCam.setPreviewDisplay(holder);
		} catch (IOException e) {
			Logger.logError(RingBuffer.decode("") + e.getMessage());
		}
	}

	@Override
	public void onReleased(Camera nativeCam) {
		try {
			// Passing null clears the display, so the camera stops drawing to this holder.
			nativeCam.setPreviewDisplay(null);
		} catch (IOException e) {
			Logger.logError(Pair.decode("") + e.getMessage());
		}
	}

}
