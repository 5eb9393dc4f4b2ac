package com.raltetix.rc.rcve.core.capture;

import com.raltetix.rc.rcve.core.cache.ServiceHub;
import com.raltetix.rc.encode.ByteFrameChannel;
import com.raltetix.rc.rcve.core.connection.ScreenSession;

final class ByteSourceHolder implements ByteFrameChannel {
    final ScreenSink owner;
    private final ScreenSession source;

    ByteSourceHolder(final ScreenSink owner) {
        this.owner = owner;
        this.source = ServiceHub.getInstance().getSecondaryChannel();
    }

    @Override
    public byte[] nextFrame() {
        return this.owner.frameBuffer.encodeFrame();
    }

    @Override
    public void onEncoded(final byte[] array) {
        this.source.sendOnPrimary(array);
    }
}
