package com.raltetix.rc.rcve.core.video;

// A capture quality the remote side asks for by its code, with the encoder bit rate it stands for.
public enum CaptureRequest {
    DEFAULT(0, 400);

    public final int value;
    public final int bitRate;

    CaptureRequest(int value, int bitRate) {
        this.value = value;
        this.bitRate = bitRate;
    }

    // null when no request has the code
    public static CaptureRequest fromValue(int value) {
        for (CaptureRequest request : values()) {
            if (request.value == value) {
                return request;
            }
        }
        return null;
    }
}
