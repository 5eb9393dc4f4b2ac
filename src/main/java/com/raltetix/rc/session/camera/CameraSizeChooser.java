package com.raltetix.rc.session.camera;

import android.hardware.Camera;

import java.util.List;

public interface CameraSizeChooser {

    Camera.Size chooseSize(List<Camera.Size> supportedPreviewSizes);

    int chooseFps(List<Integer> supportedPreviewFrameRates);

}
