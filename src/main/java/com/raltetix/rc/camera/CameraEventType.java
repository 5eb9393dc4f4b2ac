package com.raltetix.rc.camera;

// ACTIVE conditions keep the camera closed; PREVIEW conditions only hold the preview
enum CameraEventType {
	ACTIVE,
	PREVIEW
}
