/*
 * Tracks which flash modes a camera supports and which one is current, and applies a chosen mode
 * to the camera. setModes or clearModes fixes the supported list and the starting mode.
 * setFlashMode then checks that the controller is active, that the mode is supported and that it
 * differs from the current one before writing camera parameters.
 */
package com.raltetix.rc.camera;

import android.hardware.Camera;

import com.raltetix.protocol.codec.StringCodec;
import com.raltetix.rc.frame.CameraMode;
import com.raltetix.rc.rcve.core.state.StatusModel;

import java.util.ArrayList;
import java.util.List;

final class FlashModeController {

	private final List<CameraMode>	requestedModes	= new ArrayList<CameraMode>();
	private CameraMode				currentMode		= null;

	/**
	 * Rebuilds the supported list from scratch. An empty result selects TORCH as the current mode
	 * and a non-empty one selects AUTO, including when the input is null.
	 */
	void setModes(List<String> requested) {
		requestedModes.clear();
		collectModes(requested);
		currentMode = requestedModes.isEmpty() ? CameraMode.TORCH : CameraMode.AUTO;
	}

	void clearModes() {
		requestedModes.clear();
		currentMode = null;
	}

	boolean hasMode() {
		return currentMode != null;
	}

	/**
	 * Active needs both a current mode and at least one supported mode, so setFlashMode refuses
	 * after clearModes or after a collection that ended empty.
	 */
	boolean isActive() {
		return hasMode() && !requestedModes.isEmpty();
	}

	boolean containsMode(CameraMode required) {
		return requestedModes.contains(required);
	}

	CameraMode getMode() {
		return currentMode;
	}

	boolean isTorchOn() {
		return currentMode == CameraMode.TORCH || currentMode == CameraMode.AUTO;
	}

	private void collectModes(List<String> modeNames) {
		if (modeNames == null || modeNames.isEmpty()) { return; }
		if (modeNames.contains(StatusModel.decode(""))) {
			requestedModes.add(CameraMode.AUTO);
		}
		if (modeNames.contains(StringCodec.decode(""))) {
			requestedModes.add(CameraMode.ON);
		}
		if (modeNames.contains(StatusModel.decode(""))) {
			requestedModes.add(CameraMode.OFF);
		}
		if (modeNames.contains(StringCodec.decode(""))) {
			requestedModes.add(CameraMode.RED_EYE);
		}
		// A list holding only AUTO is treated as no choice at all and emptied, which leaves the
		// controller inactive.
		if (requestedModes.size() == 1 && requestedModes.contains(CameraMode.AUTO)) {
			requestedModes.clear();
		}
	}

	void setFlashMode(Camera camera, CameraMode mode) throws Exception {
		if (!isActive()) { throw new Exception(StringCodec.decode("") + hasMode()); }
		if (!containsMode(mode)) { throw new Exception(mode + StatusModel.decode("")); }
		// Setting the mode that is already current throws instead of being ignored.
		if (currentMode == mode) { throw new Exception(StringCodec.decode("") + mode); }

		Camera.Parameters params = camera.getParameters();
		params.setFlashMode(mode.getFlashMode());
		camera.setParameters(params);

		// The mode is recorded only after setParameters returns, so a failing camera call leaves
		// the old mode in place.
		currentMode = mode;
	}
}
