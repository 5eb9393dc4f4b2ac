/*
 * Adapts CameraSizeManager's size selection to the CameraSizeChooser interface. It carries one
 * requested width and height, fixed at construction.
 */
package com.raltetix.rc.rcve.core.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import java.util.List;

import com.raltetix.rc.session.camera.CameraSizeChooser;

final class PreviewSizeChooser implements CameraSizeChooser {

    final CameraSizeManager manager;
    final int width;
    final int height;

    PreviewSizeChooser(final CameraSizeManager manager, final int width, final int height) {
        this.manager = manager;
        this.width = width;
        this.height = height;
    }

    @Override
    public Camera.Size chooseSize(List<Camera.Size> sizes) {
        return manager.selectBestSize(sizes, width, height);
    }

    @Override
    public int chooseFps(List<Integer> fps) {
        return ImageFormat.NV21;
    }
}
