package com.raltetix.rc.rcve.core.capture;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.raltetix.rc.rcve.core.cache.ServiceHub;
import com.raltetix.rc.rcve.core.connection.ScreenListener;

// Frames of the shared screen: the last bitmap the control channel handed over, scaled to the frame size.
final class ScreenFrame extends BitmapEncoder {
    final Object lock = new Object();
    Bitmap bitmap2;

    private final ScreenListener bitmapListener = new BitmapHolder(this);

    @Override
    public void init(int width, int height) {
        super.init(width, height);
        ServiceHub.getInstance().getPrimaryChannel().addScreenListener(bitmapListener);
    }

    @Override
    public void release() {
        ServiceHub.getInstance().getPrimaryChannel().removeScreenListener(bitmapListener);
        super.release();
    }

    @Override
    byte[] encodeFrame() {
        synchronized (lock) {
            if (bitmap2 == null) {
                return null;
            }
            Matrix matrix = new Matrix();
            matrix.setScale((float) width / bitmap2.getWidth(), (float) height / bitmap2.getHeight());
            return encodeBitmap(bitmap2, matrix);
        }
    }
}
