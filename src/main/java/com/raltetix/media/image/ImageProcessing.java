package com.raltetix.media.image;

import android.graphics.Bitmap;

import com.raltetix.rc.rcve.core.net.DeviceInfo;

import java.nio.ByteBuffer;

public final class ImageProcessing {

    // Last results, handed back to the native converters on the next call.
    private int[] argbBuffer;
    private byte[] abgrBuffer;

    public static ImageProcessing getInstance() {
        return ImageProcessingHolder.INSTANCE;
    }

    ImageProcessing() {
        System.loadLibrary(DeviceInfo.descrambleString(""));
    }

    public void reset() {
        argbBuffer = null;
        abgrBuffer = null;
    }

    public Bitmap toBitmap(byte[] frame, int width, int height) {
        int[] argb = convertNV21ToArgb(frame, width, height);
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * 내부에서 ARGB로 넘어간다.
     *
     * @param nv21Frame byte array contained YUV NV21 frame
     * @param width     source image width
     * @param height    source image height
     */
    public int[] convertNV21ToArgb(byte[] nv21Frame, int width, int height) {
        argbBuffer = nativeConvertNV21ToARGB(nv21Frame, width, height, argbBuffer);
        return argbBuffer;
    }

    public byte[] convertAbgrToArgb(byte[] data, int width, int height) {
        abgrBuffer = nativeConvertABGRToARGB(data, width, height, abgrBuffer);
        return abgrBuffer;
    }

    public byte[] convertAbgrBufferToArgb(ByteBuffer data, int width, int height) {
        abgrBuffer = nativeConvertABGRBufferToARGB(data, width, height, abgrBuffer);
        return abgrBuffer;
    }

    private native int[] nativeConvertNV21ToARGB(byte[] srcYuvData, int width, int height, int[] argbBufferData);

    private native byte[] nativeConvertABGRToARGB(byte[] srcABGRData, int width, int height, byte[] argbBufferData);

    private native byte[] nativeConvertABGRBufferToARGB(ByteBuffer srcABGRData, int width, int height, byte[] argbBufferData);
}
