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
