package com.raltetix.rc.rcve.core.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.Gravity;

public final class BitmapUtils {
    private static Matrix scratchMatrix = new Matrix();


    public static Canvas drawBitmap(Canvas canvas, Bitmap bitmap) {
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
        return canvas;
    }

    public static Canvas drawTransformed(Canvas canvas, Bitmap bitmap, int percent, int hPos, int vPos) throws Exception {
        if (bitmap == null) {
            return canvas;
        }

        canvas.save();
        scratchMatrix.reset();
        scratchMatrix.preTranslate(hPos, vPos);
        scratchMatrix.preScale((float) percent / 100, (float) percent / 100);
        scratchMatrix.preTranslate((float) (-bitmap.getWidth() / 2), (float) (-bitmap.getHeight() / 2));
        canvas.drawBitmap(bitmap, scratchMatrix, null);
        canvas.restore();
        return canvas;
    }

    public static Canvas drawAligned(Canvas canvas, Bitmap bitmap, int percent, int width, int height, int gravity) throws Exception {
        if (bitmap == null) {
            return canvas;
        }

        int x = width / 2;
        int y = 0;

        if (gravity == Gravity.TOP) {
            y = height / 10;
        } else if (gravity == Gravity.CENTER) {
            y = height / 10 * 5;
        } else if (gravity == Gravity.BOTTOM) {
            y = height / 10 * 8;
        }

        return drawTransformed(canvas, bitmap, percent, x, y);
    }

    public static Canvas drawInRect(Canvas canvas, Bitmap bitmap, int width, int height) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, width, height), null);
        }
        return canvas;
    }

    public static Bitmap flipHorizontal(Bitmap src) throws Exception {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0F, 1.0F);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);
    }


    @Deprecated
    public static void yuvToArgb(int[] dst, byte[] data, int width, int height) {
        if (dst != null && data != null) {
            int yIndex = 0;
            int offset = width * height;

            for (int i = 0; i < height; ++i) {
                int uvIndex = (i >> 1) * width + offset;
                int r = 0;
                int g = 0;
                for (int p = 0; p < width; ++p) {
                    int y = 255 & data[yIndex];
                    y -= 16;
                    if (y < 0) {
                        y = 0;
                    }

                    if ((p & 1) == 0) {
                        r = (255 & data[uvIndex++]) - 128;
                        g = (255 & data[uvIndex++]) - 128;
                    }

                    int y1192 = y * 1192;
                    int red = y1192 + 1634 * r;
                    int green = y1192 - 833 * r - 400 * g;
                    int blue = y1192 + 2066 * g;
                    if (red < 0) {
                        red = 0;
                    } else if (red > 262143) {
                        red = 262143;
                    }

                    if (green < 0) {
                        green = 0;
                    } else if (green > 262143) {
                        green = 262143;
                    }

                    if (blue < 0) {
                        blue = 0;
                    } else if (blue > 262143) {
                        blue = 262143;
                    }

                    blue = -16777216 | (red << 6 & 16711680 | green >> 2 & '\uff00') | blue >> 10 & 255;
                    dst[yIndex++] = blue;
                }
            }

        }
    }

    public static boolean isXhdpi(Context context) {
        if (context == null) {
            return false;
        } else {
            float dpi;
            return (dpi = (float) context.getResources().getDisplayMetrics().densityDpi) > 320.0F && dpi <= 640.0F;
        }
    }
}
