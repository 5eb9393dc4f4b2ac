package com.raltetix.rc.camera;

// Conditions that hold the camera back; StateTracker keeps those in force
enum CameraEvent {
	PAUSED(CameraEventType.ACTIVE),
	ACTIVE(CameraEventType.ACTIVE),
	NO_SURFACE(CameraEventType.PREVIEW),
	RECORDING(CameraEventType.PREVIEW),
	OPENED(CameraEventType.PREVIEW);

	final CameraEventType type;

	CameraEvent(CameraEventType type) {
		this.type = type;
	}
}
