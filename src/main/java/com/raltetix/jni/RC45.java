package com.raltetix.jni;

import android.content.Context;

import com.raltetix.logging.buffer.RingBuffer;

public final class RC45 {

    public RC45() {
        // The native library is loaded on each construction.
        System.loadLibrary(RingBuffer.unscramble(""));
    }

    public native boolean rc45_scb(Object input_stream, Context context);

    public native int rc45_d2n(byte[] name, int name_len);

}
