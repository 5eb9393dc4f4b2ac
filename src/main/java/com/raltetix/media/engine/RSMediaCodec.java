package com.raltetix.media.engine;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import com.raltetix.rc.rcve.core.decoder.CodecParams;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * H.264 decoding engine over the platform's {@link MediaCodec}: bitstream in, frames rendered to a surface.
 */
public final class RSMediaCodec {

    private static final long TIMEOUT_US = 50000L;

    private final MediaCodec codec;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    private RSMediaCodec(MediaCodec codec) {
        this.codec = codec;
    }

    /**
     * @throws RuntimeException when the platform has no H.264 decoder
     */
    public static RSMediaCodec create() {
        try {
            return new RSMediaCodec(MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // the engine is the platform's codec: its version is the platform's API level
    public int getVersionNumber() {
        return Build.VERSION.SDK_INT;
    }

    public void configure(CodecParams params, Surface surface) {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
                params.getInt(CodecParams.KEY_WIDTH, 0), params.getInt(CodecParams.KEY_HEIGHT, 0));
        codec.configure(format, surface, null, 0);
    }

    public void start() {
        codec.start();
    }

    public void queueBytes(byte[] bytes, int length, long presentationTimeUs) {
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        if (index >= 0) {
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            input.put(bytes, 0, length);
            codec.queueInputBuffer(index, 0, length, presentationTimeUs, 0);
        }
    }

    public void queueBuffer(ByteBuffer buffer, int length, long presentationTimeUs) {
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        if (index >= 0) {
            buffer.limit(length);
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            input.put(buffer);
            codec.queueInputBuffer(index, 0, length, presentationTimeUs, 0);
            buffer.clear();
        }
    }

    // renders every frame that is ready
    public void drainOutput() {
        int index;
        while ((index = codec.dequeueOutputBuffer(bufferInfo, 0)) >= 0) {
            codec.releaseOutputBuffer(index, true);
        }
    }

    public void stop() {
        codec.stop();
    }

    public void release() {
        codec.release();
    }
}
