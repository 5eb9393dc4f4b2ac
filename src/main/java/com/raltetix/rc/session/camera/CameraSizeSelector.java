package com.raltetix.rc.session.camera;

import android.hardware.Camera;

import java.util.List;

public interface CameraSizeSelector {

    Camera.Size selectSize(List<Camera.Size> sizes);

    int selectFps(List<Integer> supportedPreviewFrameRates);
}
