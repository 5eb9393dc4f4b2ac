package com.raltetix.rc.rcve.core.camera;

import android.graphics.SurfaceTexture;

import com.raltetix.rc.frame.CameraFacing;
import com.raltetix.rc.frame.CameraMode;

// The camera as the overlay buttons and the preview surface see it: a facade over CameraSizeManager
public final class CameraController {

    private static final CameraController INSTANCE = new CameraController();

    private CameraController() {}

    public static CameraController getInstance() {
        return INSTANCE;
    }

    private CameraSizeManager manager() {
        return CameraSizeManager.getInstance();
    }

    public void updateRotation(SurfaceTexture texture) {
        manager().setSurfaceTexture(texture);
    }

    public void releaseCamera() {
        manager().releaseListener();
    }

    public boolean isPreviewRunning() {
        return manager().isEnabled();
    }

    public CameraMode getCameraMode() {
        return manager().getCameraMode();
    }

    public void setCameraFacing(CameraFacing facing) {
        manager().setCameraFacing(facing);
    }

    public void resetCamera() {
        manager().enableFlash();
    }

    public void resetCameraSize() {
        manager().useDefaultMode();
    }

    public void restoreCamera() {
        manager().openCamera();
    }
}
