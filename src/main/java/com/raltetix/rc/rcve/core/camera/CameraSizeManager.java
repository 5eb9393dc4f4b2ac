package com.raltetix.rc.rcve.core.camera;

import android.content.Context;
import android.hardware.Camera;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.raltetix.rc.session.SessionBase;

public final class CameraSizeManager extends SessionBase {

    private Comparator<Camera.Size> comparator =new SizeAreaComparator(this);

    CameraSizeManager() {}

    public static CameraSizeManager getInstance() {
        return CameraManagerHolder.INSTANCE;
    }

    public void updateRotation(Context context) {
        getConfigurator().updateRotation(context);
        resumePreview();
        stopPreview();
    }

    public void switchToDefaultCamera() {
        releaseCamera();
        openDefaultCamera();
        getPreview().resumePreview();
    }

    public void chooseSize(int height, int width) {
        getConfigurator().setPreviewSizeChooser(new PreviewSizeChooser(this, width, height));
    }

    final Camera.Size selectBestSize(List<Camera.Size> sizes, int width, int height) {

        if(sizes == null || sizes.size() <= 0) {
            return null;
        }

        if(sizes.size() == 1) {
            return sizes.get(0);
        }

        Collections.sort(sizes, comparator);

        for(Camera.Size s : sizes) {

            // check width & height
            if((s.width == width && s.height == height) || (s.width == height && s.height == width)) {
                return s;
            }

            // at least as large as the requested size
            if(s.width * s.height >= width*height) {
                return s;
            }
        }

        return sizes.get(0);
    }
}
