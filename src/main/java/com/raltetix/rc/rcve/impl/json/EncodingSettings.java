package com.raltetix.rc.rcve.impl.json;

import com.raltetix.base.common.text.TextStrings;
import com.raltetix.util.codec.CodecStrings;

import org.json.JSONException;
import org.json.JSONObject;

final class EncodingSettings {
    final String codec;
    final String format;
    final int frameRate;

    private final int bitrate;
    private final int sampleRate;
    private final int channels;
    private final int quality;
    private final int keyInterval;
    private final int gopSize;
    private final int profile;
    private final int level;
    private final String preset;
    private final String tune;
    private final int width;
    private final int height;
    private final String colorSpace;
    private final String pixelFormat;
    private final int rotation;

    public EncodingSettings(JSONObject node) throws JSONException {
        codec = node.getString(TextStrings.decode(""));
        format = node.getString(CodecStrings.decode(""));
        bitrate = node.getInt(TextStrings.decode(""));
        sampleRate = node.getInt(CodecStrings.decode(""));
        channels = node.getInt(TextStrings.decode(""));
        quality = node.getInt(CodecStrings.decode(""));
        frameRate = node.getInt(TextStrings.decode(""));
        keyInterval = node.getInt(CodecStrings.decode(""));
        gopSize = node.getInt(TextStrings.decode(""));
        profile = node.getInt(CodecStrings.decode(""));
        level = node.getInt(TextStrings.decode(""));
        preset = node.getString(CodecStrings.decode(""));
        tune = node.getString(TextStrings.decode(""));
        width = node.getInt(CodecStrings.decode(""));
        height = node.getInt(TextStrings.decode(""));
        colorSpace = node.getString(CodecStrings.decode(""));
        pixelFormat = node.getString(TextStrings.decode(""));
        rotation = node.getInt(CodecStrings.decode(""));
    }
}
