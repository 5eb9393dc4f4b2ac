/*
 * Adapts the cache's value callback to a surface view, passing each Bitmap result straight to
 * queuePreviewBitmap on the held view.
 */
package com.raltetix.rc.rcve.core.ui.view;

import android.graphics.Bitmap;

import com.raltetix.rc.rcve.core.cache.ValueCallback2;

final class BitmapCallback implements ValueCallback2<Bitmap> {

    final AbsPipSurfaceView view;

    BitmapCallback(AbsPipSurfaceView view) {
        this.view = view;
    }

    @Override
    public void onResult(Bitmap bitmap) {
        this.view.queuePreviewBitmap(bitmap);
    }
}
