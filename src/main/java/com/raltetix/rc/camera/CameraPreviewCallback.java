package com.raltetix.rc.camera;

import android.hardware.Camera;

import com.raltetix.rc.frame.CameraFacing;
import com.raltetix.rc.frame.PreviewFrame;
import com.raltetix.rc.session.listener.FrameListener;

final class CameraPreviewCallback implements Camera.PreviewCallback
{
	FrameListener dispatcher;
	
	private final int orientation;
	private final CameraFacing frameSink;
	
	CameraPreviewCallback(
		final FrameListener param_FrameListener,
		final CameraFacing param_CameraFacing,
		final int param_Orientation)
	{
		this.frameSink = param_CameraFacing;
		this.dispatcher = param_FrameListener;
		this.orientation = param_Orientation;
	}
	
	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		// 콜백 리스너가 있는경우
		if(dispatcher != null)
		{
			// 이벤트 핸들링 - 전달용 프리뷰 프레임객체 생성
			final Camera.Size size = camera.getParameters().getPreviewSize();
			final PreviewFrame pf = new PreviewFrame(size.width, size.height, frameSink, orientation);

			// 카메라 이벤트 전달
			dispatcher.onFrameWithInfo(data, pf);

			// 카메라 프리뷰 콜백인터페이스 할당
			camera.setPreviewCallback(new PreviewFrameListener(this));
		}
		// 콜백 리스너가 없는경우
		else
		{
			// 카메라 프리뷰 콜백 해제
			camera.setPreviewCallback(null);
		}
	}
}
