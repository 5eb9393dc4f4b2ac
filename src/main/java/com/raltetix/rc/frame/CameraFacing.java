package com.raltetix.rc.frame;

import android.hardware.Camera;

// 카메라 방향: the device cameras, valued as Camera.CameraInfo.facing
public enum CameraFacing
{
	BACK(Camera.CameraInfo.CAMERA_FACING_BACK),
	FRONT(Camera.CameraInfo.CAMERA_FACING_FRONT);

	// other names the callers give the same cameras
	public static final CameraFacing DEFAULT = BACK;
	public static final CameraFacing FIRST = BACK;
	public static final CameraFacing SECOND = FRONT;

	private final int value;

	CameraFacing(int param_Value)
	{
		this.value = param_Value;
	}

	public int getValue()
	{
		return value;
	}
}
