package com.raltetix.rc.rcve.core.capture;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.raltetix.media.image.ImageProcessing;
import com.raltetix.rc.session.listener.CloseListener;
import com.raltetix.rc.session.listener.FrameListener;
import com.raltetix.rc.frame.CameraFacing;
import com.raltetix.rc.frame.PreviewFrame;
import com.raltetix.rc.rcve.core.camera.CameraSizeManager;

final class RotatingFrameProcessor extends BitmapEncoder {
    volatile byte[] frameBytes;
    int frameWidth;
    int frameHeight;

    private boolean mirrored;
    volatile Matrix transform;

    private final FrameListener bitmapReleaseListener = new PacketCallback(this);
    private final CloseListener frameResetListener = new FrameResetListener(this);


    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    @Override
    public void init(int width, int height) {
        super.init(width, height);
        CameraSizeManager.getInstance().setFrameListener(bitmapReleaseListener);
        CameraSizeManager.getInstance().getSession().addCloseListener(frameResetListener);

    }

    @Override
    public void release() {
        CameraSizeManager.getInstance().setFrameListener(null);
        CameraSizeManager.getInstance().getSession().removeCloseListener(frameResetListener);
        super.release();
    }

    @Override
    byte[] encodeFrame() {
        byte[] bytes = this.frameBytes;
        Matrix matrix = this.transform;
        if (bytes != null) {
            Bitmap bitmap = ImageProcessing.getInstance().toBitmap(bytes, this.frameHeight, this.frameWidth);
            byte[] encoded = this.encodeBitmap(bitmap, matrix);
            bitmap.recycle();
            return encoded;
        }

        return null;
    }


    Matrix buildMatrix(PreviewFrame sink) {
        Matrix matrix = new Matrix();
        if (sink.sink == CameraFacing.FRONT) {
            matrix.setRotate(270.0F);
            matrix.postTranslate(0.0F, this.frameHeight);
            if (mirrored) {
                matrix.postScale(-1.0F, 1.0F);
                matrix.postTranslate(this.frameWidth, 0.0F);
            }
        } else {
            matrix.setRotate(90.0F);
            matrix.postTranslate(this.frameWidth, 0.0F);
        }

        matrix.postScale((float) this.width / (float) this.frameWidth, (float) this.height / (float) this.frameHeight);
        return matrix;
    }

}
