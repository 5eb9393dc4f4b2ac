/*
 * Binds a SurfaceTexture as the camera's preview texture on open and unbinds it with null on
 * release. Any IOException is logged instead of propagating.
 */
package com.raltetix.rc.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.raltetix.logging.Logger;
import com.raltetix.protocol.packet.PacketStrings;
import com.raltetix.rc.rcve.core.ui.model.ModeObservable;

import java.io.IOException;

final class TexturePreviewTarget implements CameraStateListener {

	private final SurfaceTexture	surfaceTexture;

	TexturePreviewTarget(SurfaceTexture surface) {
		this.surfaceTexture = surface;
	}

	@Override
	public void onOpened(Camera nativeCam) {
		try {
			// The texture must be bound before preview starts for frames to reach it.
			nativeCam.setPreviewTexture(surfaceTexture);
		} catch (IOException e) {
			Logger.logError(ModeObservable.decode("") + e.getMessage());
		}
	}

	@Override
	public void onReleased(Camera nativeCam) {
		try {
			nativeCam.setPreviewTexture(null);
		} catch (IOException e) {
			Logger.logError(PacketStrings.decode("") + e.getMessage());
		}
	}

}
