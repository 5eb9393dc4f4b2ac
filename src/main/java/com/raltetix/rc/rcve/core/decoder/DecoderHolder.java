/*
 * Wraps one VideoCodecControl picked by a mode number and forwards each VideoCodec call to it.
 * Every forwarding method first checks for a null decoder, so once flush has released and dropped
 * the decoder, all calls do nothing or return false. isReady is served by the decoder's
 * drainOutput, so each poll of isReady also pulls decoded output.
 */
package com.raltetix.rc.rcve.core.decoder;

import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;

public final class DecoderHolder implements VideoCodec {

    private VideoCodecControl decoder;

    public DecoderHolder(int mode) {
        // Mode 100 selects MediaCodecDecoder, while 200 and any other value select RsVideoCodec.
        switch (mode) {
            case 200:
                decoder = new RsVideoCodec();
                break;
            case 100:
                decoder = createDecoder();
                break;
            default:
                decoder = new RsVideoCodec();
        }
    }

    private VideoCodecControl createDecoder(){
        return new MediaCodecDecoder();
    }

    @Override
    public boolean openFormat(MediaFormat format) {
        if (decoder != null){
            return decoder.openFormat(format);
        }
        return false;
    }

    @Override
    public boolean open(CodecParams params) {
        if (decoder != null){
            return decoder.open(params);
        }
        return false;
    }

    @Override
    public void configure(Surface surface) {
        if (decoder != null){
            decoder.configure(surface);
        }
    }

    @Override
    public void queueBytes(byte[] frame, int bytes) {
        if (decoder != null){
            decoder.queueBytes(frame, bytes);
        }
    }

    @Override
    public void queueBuffer(ByteBuffer frame, int bytes) {
        if (decoder != null){
            decoder.queueBuffer(frame, bytes);
        }
    }

    @Override
    public void queueBufferAt(ByteBuffer frame, int bytes, long presentationTimeUs) {
        if (decoder != null){
            decoder.queueBufferAt(frame, bytes, presentationTimeUs);
        }
    }

    @Override
    public boolean isReady() {
        if (decoder != null){
            return decoder.drainOutput();
        }
        return false;
    }

    @Override
    public void flush() {
        // Releases and discards the decoder, which is only assigned in the constructor, so the
        // holder stays inert after this call.
        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
    }

    @Override
    public int getType() {
        // Returns 100 whichever mode chose the decoder.
        return 100;
    }

}
