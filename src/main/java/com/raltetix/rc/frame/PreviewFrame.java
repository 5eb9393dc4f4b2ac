package com.raltetix.rc.frame;

public final class PreviewFrame
{
	//--Constructor-----------------------------------------------------------------------------------------------------
	public PreviewFrame(
		final int param_Width, 
		final int param_Height, 
		final CameraFacing param_CameraFacing,
		final int param_Orientation)
	{
		this.sink = param_CameraFacing;
		this.width = param_Width;
		this.height = param_Height;
		this.orientation = param_Orientation;
	}

	//--Variables-------------------------------------------------------------------------------------------------------
	// 카메라 방향
	public final CameraFacing sink;
		
	// 프리뷰 프레임 가로길이
	public final int width;
		
	// 프리뷰 프레임 세로길이
	public final int height;
		
	// 프레임 이미지 회전도
	public final int orientation;
}
