package com.raltetix.rc.rcve.core.connection;

import com.raltetix.rc.rcve.core.capture.api.FrameCallback;

final class ByteForwarder implements FrameCallback {
    final ScreenSession owner;

    ByteForwarder(ScreenSession capture) {
        this.owner = capture;
    }

    @Override
    public void onFrame(byte[] data) {
        this.owner.dispatchData(data);
    }
}
