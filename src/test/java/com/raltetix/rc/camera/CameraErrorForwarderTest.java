package com.raltetix.rc.camera;

import static org.junit.Assert.assertEquals;

import android.hardware.Camera;

import com.raltetix.rc.frame.CameraFacing;
import com.raltetix.rc.frame.CameraTarget;
import com.raltetix.rc.session.listener.StateListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraErrorForwarderTest {
	@Test
	public void theFirstCameraErrorReachesTheListeners() {
		CameraPreview preview = new CameraPreview();
		final List<Integer> codes = new ArrayList<Integer>();
		preview.getFrameSink().addCompletionListener(new StateListener() {
			public void onEvent(CameraFacing event) {}
			public void onIndex(int index) { codes.add(index); }
			public void onPause() {}
			public void onResume() {}
			public void onReset() {}
		});
		new CameraErrorForwarder(new CameraOpenState(preview, CameraTarget.NONE)).onError(Camera.CAMERA_ERROR_SERVER_DIED, Camera.open(0));
		assertEquals(1, codes.size());
		assertEquals(Camera.CAMERA_ERROR_SERVER_DIED, (int) codes.get(0));
	}
}
