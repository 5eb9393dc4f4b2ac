package com.raltetix.rc.camera;

import static org.junit.Assert.assertEquals;

import android.hardware.Camera;

import com.raltetix.rc.rcve.core.camera.CameraSizeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The layout asks for a size; the camera gets the supported preview size that fits it
@RunWith(RobolectricTestRunner.class)
public class PreviewSizeChoiceTest {
	private Camera.Parameters params;

	@Before
	public void setUp() {
		params = Camera.open(0).getParameters();
		params.set("preview-size-values", "1280x720,176x144,640x480,320x240");
	}

	private String chosenFor(int width, int height) {
		CameraSizeManager.getInstance().chooseSize(width, height);
		CameraSizeManager.getInstance().getConfigurator().applyPreviewSettings(params);
		Camera.Size size = params.getPreviewSize();
		return size.width + "x" + size.height;
	}

	@Test
	public void anExactSizeIsTakenInEitherOrientation() {
		assertEquals("640x480", chosenFor(640, 480));
		assertEquals("640x480", chosenFor(480, 640));
	}

	@Test
	public void otherwiseTheSmallestSizeAtLeastAsLarge() {
		assertEquals("1280x720", chosenFor(800, 600));
		assertEquals("320x240", chosenFor(200, 200));
	}

	@Test
	public void aSingleSupportedSizeIsTaken() {
		params.set("preview-size-values", "320x240");
		assertEquals("320x240", chosenFor(640, 480));
	}
}
