/*
 * Runnable that carries one bitmap to a surface view; when run, it logs a debug message and then
 * hands the bitmap to setPreviewBitmap.
 */
package com.raltetix.rc.rcve.core.ui.view;

import android.graphics.Bitmap;

import com.raltetix.logging.FileUtil;
import com.raltetix.logging.Logger;

final class PreviewBitmapTask implements Runnable {

    final AbsPipSurfaceView view;
    final Bitmap bitmap;

    PreviewBitmapTask(AbsPipSurfaceView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Logger.logDebug(FileUtil.xorDecode(""));
        this.view.setPreviewBitmap(this.bitmap);
    }
}
