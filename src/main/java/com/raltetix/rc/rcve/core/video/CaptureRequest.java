package com.raltetix.rc.rcve.core.video;

// A screen capture setting the remote side asks for by its code: the encoder bit rate and the
// frame size (prefix by suffix) that the screen info reports back.
public enum CaptureRequest {
    DEFAULT(0, 400, VideoDefaults.DEFAULT_WIDTH, VideoDefaults.DEFAULT_HEIGHT);

    public final int value;
    public final int bitRate;
    public final int prefix;
    public final int suffix;

    CaptureRequest(int value, int bitRate, int prefix, int suffix) {
        this.value = value;
        this.bitRate = bitRate;
        this.prefix = prefix;
        this.suffix = suffix;
    }

    // null when no setting has the code
    public static CaptureRequest fromValue(int value) {
        for (CaptureRequest request : values()) {
            if (request.value == value) {
                return request;
            }
        }
        return null;
    }
}
