package com.raltetix.jni;

public final class CodecType {

    public static final int CODEC_NONE = 0;
    public static final int CODEC_MPEG4 = 1;
    public static final int CODEC_H264 = 2;
    public static final int CODEC_H265 = 3;
    public static final int CODEC_VP9 = 4;
    public static final int CODEC_AAC = 5;
    public static final int CODEC_VP8 = 6;
}
