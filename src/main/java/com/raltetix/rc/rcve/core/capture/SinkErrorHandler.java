package com.raltetix.rc.rcve.core.capture;

import com.raltetix.rc.encode.ErrorListener;

final class SinkErrorHandler implements ErrorListener {
    final ImageCaptureManager owner;

    SinkErrorHandler(final ImageCaptureManager owner) {
        this.owner = owner;
    }

    @Override
    public void onError(final Throwable t) {
        if (this.owner.frameListener != null) {
            this.owner.frameListener.onError(t);
        }
        this.owner.stop();
    }
}
