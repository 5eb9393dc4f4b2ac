package com.raltetix.rc.camera;

import com.raltetix.rc.session.listener.FlagListener;

final class NoOpBooleanListener implements FlagListener
{
	//--Method----------------------------------------------------------------------------------------------------------
	// 더미 오버라이딩 전용객체
	NoOpBooleanListener(CameraPreview param_CameraPreview)
	{
		this.mCameraPreview = param_CameraPreview;
	}

	@Override
	public void onFlag(boolean param_boolean)
	{
		// overriding for NoOp
	}

	//--Variables-------------------------------------------------------------------------------------------------------
	// 카메라미리보기 클래스
	final CameraPreview mCameraPreview;
}
