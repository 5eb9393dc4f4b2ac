package com.raltetix.rc.rcve.core.capture;

import android.os.SystemClock;

import com.raltetix.rc.rcve.core.cache.ServiceHub;
import com.raltetix.rc.rcve.core.connection.ScreenSession;

final class FrameSink implements com.raltetix.rc.encode.ByteFrameChannel {
    final CameraSink pipeline;
    private final ScreenSession encoder;

    FrameSink(CameraSink cameraSink) {
        this.pipeline = cameraSink;
        this.encoder = ServiceHub.getInstance().getSecondaryChannel();
    }

    @Override
    public byte[] nextFrame() {
        return pipeline.frameBuffer.encodeFrame();
    }

    @Override
    public void onEncoded(byte[] encoded) {
        encoder.sendOnSecondary(encoded);
        SystemClock.sleep(100L);
    }
}
