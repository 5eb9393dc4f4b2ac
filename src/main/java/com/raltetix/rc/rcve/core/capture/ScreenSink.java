package com.raltetix.rc.rcve.core.capture;

import com.raltetix.rc.encode.EncoderConfig;
import com.raltetix.rc.encode.EncodedDataSink;
import com.raltetix.rc.encode.ErrorListener;
import com.raltetix.rc.encode.ByteFrameChannel;

final class ScreenSink implements FrameSink2 {
    final RotatingFrameProcessor frameBuffer;
    private final ByteFrameChannel errorHandler;
    private final FrameSink2 delegate;

    ScreenSink() {
        frameBuffer = new RotatingFrameProcessor();
        errorHandler = new ByteSourceHolder(this);
        delegate = new BitmapSink(frameBuffer, errorHandler);
    }

    void setPaused(final boolean mirrored) {
        frameBuffer.setMirrored(mirrored);
    }

    @Override
    public void onResize(final int n, final int n2) {
        frameBuffer.init(n, n2);
    }

    @Override
    public void onStop() {
        delegate.onStop();
    }

    @Override
    public void pushFrame(final EncoderConfig encoderConfig, final EncodedDataSink frameCallback, final ErrorListener frameListener) {
        delegate.pushFrame(encoderConfig, frameCallback, frameListener);
    }

    @Override
    public void pushFrameAsync(final EncoderConfig encoderConfig, final EncodedDataSink frameCallback, final ErrorListener frameListener) {
        delegate.pushFrameAsync(encoderConfig, frameCallback, frameListener);
    }

    @Override
    public void stopEncoding() {
        delegate.stopEncoding();
    }
}
