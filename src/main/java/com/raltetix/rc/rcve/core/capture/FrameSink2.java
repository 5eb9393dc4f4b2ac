package com.raltetix.rc.rcve.core.capture;

import com.raltetix.rc.encode.EncoderConfig;
import com.raltetix.rc.encode.EncodedDataSink;
import com.raltetix.rc.encode.ErrorListener;

public interface FrameSink2 {
    void stopEncoding();

    void onResize(final int arg1, final int arg2);

    void pushFrame(final EncoderConfig arg1, final EncodedDataSink arg2, final ErrorListener arg3);

    void onStop();

    void pushFrameAsync(final EncoderConfig arg1, final EncodedDataSink arg2, final ErrorListener arg3);
}
