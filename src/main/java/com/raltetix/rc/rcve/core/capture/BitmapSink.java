package com.raltetix.rc.rcve.core.capture;

import com.raltetix.rc.encode.EncodeController;
import com.raltetix.rc.encode.EncoderConfig;
import com.raltetix.rc.rcve.core.app.AppContext;
import com.raltetix.rc.encode.EncodedDataSink;
import com.raltetix.rc.encode.ErrorListener;
import com.raltetix.rc.encode.ByteFrameChannel;

final class BitmapSink extends EncodeController implements FrameSink2 {
    private final BitmapEncoder encoder;
    private final ByteFrameChannel callback;

    BitmapSink(final BitmapEncoder encoder, final ByteFrameChannel callback) {
        this.encoder = encoder;
        this.callback = callback;
    }

    @Override
    public void onResize(final int n, final int n2) {
        this.encoder.init(n, n2);
    }

    @Override
    public void onStop() {
        this.stopEncoding();
        this.encoder.release();
    }

    @Override
    public void pushFrame(final EncoderConfig encoderConfig, final EncodedDataSink frameCallback, final ErrorListener frameListener) {
        this.startH264Encoding(AppContext.getInstance().getContext(), encoderConfig, frameCallback, frameListener, this.callback);
    }

    @Override
    public void pushFrameAsync(final EncoderConfig encoderConfig, final EncodedDataSink frameCallback, final ErrorListener frameListener) {
        this.startH264Encoding(AppContext.getInstance().getContext(), encoderConfig, frameCallback, frameListener, this.callback);
    }
}
