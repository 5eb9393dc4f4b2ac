package com.raltetix.rc.rcve.core.capture;

import android.graphics.Bitmap;

import com.raltetix.rc.rcve.core.connection.ScreenListener;

final class BitmapHolder implements ScreenListener {
    final ScreenFrame owner;

    BitmapHolder(ScreenFrame owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        synchronized (owner.lock) {
            if (owner.bitmap2 != null) {
                owner.bitmap2.recycle();
                owner.bitmap2 = null;
            }
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onFrame(Bitmap bitmap) {
        synchronized (owner.lock) {
            if (owner.bitmap2 != null) {
                owner.bitmap2.recycle();
            }

            owner.bitmap2 = bitmap;
        }
    }
}
