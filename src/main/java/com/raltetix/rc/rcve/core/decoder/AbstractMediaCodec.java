package com.raltetix.rc.rcve.core.decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.raltetix.logging.Logger;
import com.raltetix.rc.encode.EncodeController;
import com.raltetix.rc.rcve.core.connection.BaseSession;

/**
 * Common base for codecs built on android {@link MediaCodec}.
 * 
 * @see VideoCodecControl
 */
public abstract class AbstractMediaCodec implements VideoCodecControl {

    /**
     * Buffer dequeue timeout in microseconds.
     */
    protected final int dequeueTimeoutUs = 50000;

    /**
     * Media type used to create the video decoder.
     */
    protected String mimeType = EncodeController.decodeString("");

    /**
     * Underlying android media codec.
     */
    protected MediaCodec codec;
    
    
    /**
     * Format used to configure the codec.
     */
    protected MediaFormat format;
    
    /**
     * Set once {@link #release()} has been called; cleared again by {@link #configure(Surface)}.
     */
    private boolean stopped = false;

    /**
     * Output buffer information.
     */
    protected MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    /**
     * Reads mime type and video size from the codec parameters and builds the media format.
     *
     * @param params {@link CodecParams} packaged information
     */
    protected void parseParams(CodecParams params) {
        mimeType = params.getString(EncodeController.decodeString(""), BaseSession.unscramble(""));

        int w = params.getInt(EncodeController.decodeString(""), 0);
        int h = params.getInt(BaseSession.unscramble(""), 0);

        format = new MediaFormat();
        format = MediaFormat.createVideoFormat(mimeType, w, h);
    }

    @Override
    public void configure(Surface surface) {
        stopped = false;
    }

    @Override
    public void release() {
        stopped = true;

        if (codec != null) {
            try {
                codec.stop();
                codec.release();
            } catch (IllegalStateException ignored) {
                Logger.logWarn(EncodeController.decodeString(""));
            } finally {
                codec = null;
            }
        }
        
        Logger.logInfo(BaseSession.unscramble(""));
    }

    /**
     * Returns whether {@link #release()} has been called.
     */
    protected boolean isStopped() {
        return stopped;
    }
}
