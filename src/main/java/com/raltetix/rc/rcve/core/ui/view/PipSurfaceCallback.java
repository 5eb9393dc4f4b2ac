/*
 * Session callback that drives a PIP surface view. Incoming data is fed to the view, onConnected
 * stops decoding, onClosed pauses it, and onReady pauses or resumes it according to the image
 * cache state.
 */
package com.raltetix.rc.rcve.core.ui.view;

import com.raltetix.rc.rcve.core.cache.ServiceHub;
import com.raltetix.rc.rcve.core.connection.SessionCallbacks;

class PipSurfaceCallback implements SessionCallbacks {

    final AbsPipSurfaceView pipView;

    PipSurfaceCallback(AbsPipSurfaceView pipView) {
        this.pipView = pipView;
    }

    @Override
    public void onReady() {
        // The state returned at once is applied immediately, and the BooleanCallback passed along
        // routes any later result through handleResult too.
        handleResult(ServiceHub.getInstance().getImageCache().queryState(new BooleanCallback(this)).booleanValue());
    }

    final void handleResult(boolean value) {
        if (value) {
            this.pipView.pause();
        } else {
            this.pipView.resume();
        }
    }

    @Override
    public void onConnected() {
        this.pipView.stopDecoding();
    }

    @Override
    public void onData(byte[] buffer, int size) {
        this.pipView.feedData(buffer, size);
    }

    @Override
    public void onClosed() {
        this.pipView.pause();
    }
}
