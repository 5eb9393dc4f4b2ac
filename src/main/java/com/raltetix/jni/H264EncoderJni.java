package com.raltetix.jni;

import android.content.Context;

import com.raltetix.rc.rcve.api.impl.LibraryStatusManager;

public final class H264EncoderJni {

    static {
        System.loadLibrary(LibraryStatusManager.xorDecode(""));
    }

    public native byte[] load(Context context, int[] config);

    public native byte[] encode(int[] buffer);

    public native byte[] encode(byte[] buffer);

    public native void unload();
}
