package com.raltetix.rc.rcve.core.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.raltetix.rc.rcve.core.app.AppContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Session-wide state: the count of bytes sent, and what the views ask for: the last send result
// the agent reported (control packets 210/211) and preview bitmaps loaded from resources.
public final class ImageCache {

    private long bytesSent = 0;
    private volatile boolean lastResult = false;
    private final List<ValueCallback2<Boolean>> stateCallbacks = new CopyOnWriteArrayList<>();
    private final SparseArray<Bitmap> bitmaps = new SparseArray<>();

    public synchronized void record(int size) {
        bytesSent += size;
    }

    public void handleSendResult(boolean success, byte[] payload) {
        lastResult = success;
        for (ValueCallback2<Boolean> callback : stateCallbacks) {
            callback.onResult(success);
        }
    }

    // Returns the last result now and tells the callback about later ones.
    public Boolean queryState(ValueCallback2<Boolean> callback) {
        if (callback != null && !stateCallbacks.contains(callback)) {
            stateCallbacks.add(callback);
        }
        return lastResult;
    }

    // Returns the bitmap of a drawable resource, loading it on first use; the callback gets it too.
    public Bitmap requestBitmap(ValueCallback2<Bitmap> callback, int resId) {
        Bitmap bitmap;
        synchronized (bitmaps) {
            bitmap = bitmaps.get(resId);
            if (bitmap == null && resId != 0) {
                bitmap = BitmapFactory.decodeResource(AppContext.getInstance().getResources(), resId);
                bitmaps.put(resId, bitmap);
            }
        }
        if (callback != null && bitmap != null) {
            callback.onResult(bitmap);
        }
        return bitmap;
    }
}
