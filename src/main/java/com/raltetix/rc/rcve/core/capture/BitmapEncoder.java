package com.raltetix.rc.rcve.core.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.raltetix.logging.Logger;
import com.raltetix.media.image.ImageProcessing;
import com.raltetix.rc.rcve.core.app.AppContext;
import com.raltetix.rc.rcve.core.toast.ToastHelper;
import com.raltetix.rc.rcve.core.ui.model.ModeObservable;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class BitmapEncoder {
    protected int width;
    protected int height;
    private Paint paint;
    private Bitmap bitmap;
    private Canvas canvas;
    private ByteBuffer pixelBuffer;
    private int quality;

    BitmapEncoder() {
        this.paint = new Paint();
        this.quality = (this.isHighDensity(AppContext.getInstance().getContext()) ? 30 : 60);
    }

    public void init(final int width, final int height) {
        this.width = width;
        this.height = height;
        this.pixelBuffer = ByteBuffer.allocateDirect(width * height * 4);
        this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(this.bitmap);
    }

    public void release() {
        this.pixelBuffer.clear();
        this.bitmap.recycle();
    }

    protected byte[] encodeBitmap(final Bitmap bitmap, final Matrix matrix) {
        this.canvas.drawBitmap(bitmap, matrix, this.paint);
        this.drawOverlay(this.canvas);
        this.pixelBuffer.clear();
        this.bitmap.copyPixelsToBuffer((Buffer) this.pixelBuffer);
        return ImageProcessing.getInstance().convertAbgrBufferToArgb(this.pixelBuffer, this.width, this.height);
    }

    // Draws the current overlay bitmap, if there is one, onto the canvas.
    private void drawOverlay(final Canvas canvas) {
        final Bitmap captureView = ToastHelper.captureView();
        if (captureView == null) {
            return;
        }
        try {
            BitmapUtils.drawAligned(canvas, captureView, this.quality, this.width, this.height, 80);
        } catch (Exception ex) {
            Logger.logError(new StringBuilder().insert(0, ModeObservable.applyMask("")).append(ex.getMessage()).toString());
            Logger.logWarn(ex);
        }
    }

    private boolean isHighDensity(final Context context) {
        final int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        return densityDpi > 320 && densityDpi <= 640;
    }

    public static String unscramble(String s) {
        final int len;
        final char[] dst = new char[len = s.length()];
        int idx1 = len - 1;
        while (idx1 >= 0) {
            final char ch = s.charAt(idx1);
            --idx1;
            dst[idx1 + 1] = (char) (ch ^ '^');
            if (idx1 < 0) {
                break;
            }
            final char ch2 = s.charAt(idx1);
            --idx1;
            dst[idx1 + 1] = (char) (ch2 ^ '[');
        }
        return new String(dst);
    }

    abstract byte[] encodeFrame();

    public static String decodeString(String value) {
        return value;
    }
}
