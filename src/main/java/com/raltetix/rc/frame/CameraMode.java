package com.raltetix.rc.frame;

import android.hardware.Camera;

// Flash modes, each with its Camera.Parameters value
public enum CameraMode
{
	AUTO(Camera.Parameters.FLASH_MODE_AUTO),
	ON(Camera.Parameters.FLASH_MODE_ON),
	OFF(Camera.Parameters.FLASH_MODE_OFF),
	RED_EYE(Camera.Parameters.FLASH_MODE_RED_EYE),
	TORCH(Camera.Parameters.FLASH_MODE_TORCH);

	// other names the layouts give the same modes: lit (TORCH, ON) and unlit (OFF, AUTO)
	public static final CameraMode FIRST = TORCH;
	public static final CameraMode SECOND = ON;
	public static final CameraMode OPENED = TORCH;
	public static final CameraMode STARTED = ON;
	public static final CameraMode CLOSED = OFF;
	public static final CameraMode STOPPED = AUTO;
	public static final CameraMode PREVIEW = TORCH;
	public static final CameraMode RECORD = ON;
	public static final CameraMode SNAPSHOT = OFF;
	public static final CameraMode CAPTURE = AUTO;

	private final String flashMode;

	CameraMode(String param_FlashMode)
	{
		this.flashMode = param_FlashMode;
	}

	public String getFlashMode()
	{
		return flashMode;
	}
}
