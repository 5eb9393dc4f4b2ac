package com.raltetix.rc.camera;

import com.raltetix.rc.frame.CameraFacing;

public final class PendingFrame
{
	//--Constructor-----------------------------------------------------------------------------------------------------
	PendingFrame(
		CameraSelector param_Encoder,
		CameraFacing param_CameraFacing,
		int param_Width,
		int param_Height)
	{
		this.encoder = param_Encoder;
		this.frame = param_CameraFacing;
		this.width = param_Width;
		this.height = param_Height;
	}

	//--Variables-------------------------------------------------------------------------------------------------------
	// CameraSelector
	final CameraSelector encoder;

	// 카메라 방향
	public final CameraFacing frame;

	// 프레임 가로길이
	public final int width;

	// 프레임 세로길이
	public final int height;
}
