/*
 * Decodes video with an Android MediaCodec built from the format and mime type held in
 * AbstractMediaCodec state. open or openFormat sets the format, checks that a decoder exists for
 * it and creates the codec. configure must follow a successful open, since it binds the codec to a
 * Surface and starts it. The queue methods wait for a free input buffer, copy the frame in and
 * submit it, and drainOutput renders at most one output buffer to that surface per call.
 */
package com.raltetix.rc.rcve.core.decoder;

import android.media.MediaCodec;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.view.Surface;

import com.raltetix.logging.Logger;
import com.raltetix.protocol.packet.Opcodes;
import com.raltetix.rc.rcve.core.model.ShortRect;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class MediaCodecDecoder2 extends AbstractMediaCodec{


    @Override
    public boolean open(CodecParams params) {
        // parseParams must leave format set, because the next line calls format.toString().
        parseParams(params);
        Logger.logInfo(Opcodes.decodeString("") + format.toString());
        return initCodec();
    }

    @Override
    public boolean openFormat(MediaFormat format) {
        this.format = format;
        Logger.logInfo(Opcodes.decodeString("") + this.format.toString());
        return initCodec();
    }

    private boolean initCodec() {

        // On false the codec stays unset, so configure must not follow a failed open.
        if(! checkDecoderSupport(ShortRect.decodeString(""))) {
            Logger.logError(Opcodes.decodeString(""));
            return false;
        }

        try {

            codec = MediaCodec.createDecoderByType(mimeType);
            return true;
        } catch (IOException e) {
            Logger.logError(ShortRect.decodeString("") + mimeType);
            return false;
        }
    }

    private boolean checkDecoderSupport(String feature){

        // The feature stays enabled on the shared format, which configure later passes to the
        // codec.
        format.setFeatureEnabled(feature, true);

        boolean supportStandbyMode = true;

        MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        try {
            String decoder = codecList.findDecoderForFormat(format);
            Logger.logInfo(ShortRect.decodeString("") + decoder);
            supportStandbyMode = decoder != null ;
        } catch (RuntimeException e) {
            // the lookup itself failed, so assume the feature is supported
            supportStandbyMode = true;
        }
        return supportStandbyMode;
    }

    @Override
    public void configure(Surface surface) {
        super.configure(surface);

        try {

            codec.configure(format, surface, null, 0);
        } catch (IllegalStateException e) {
            throw new IllegalStateException(Opcodes.decodeString(""));
        }

        codec.start();
    }

    /**
     * Each dequeueInputBuffer call waits up to 50000 microseconds (50 ms), and the loop retries
     * until an index comes back. A result of -1 means the decoder was stopped or the codec
     * rejected the call in its current state, and callers then drop the frame.
     */
    private int dequeueInputIndex() {

        int index;
        try {
            while (!isStopped()) {

                index = codec.dequeueInputBuffer(50000L);

                if (index >= 0) {
                    return index;
                } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // no input buffer available yet
                } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat newFormat = codec.getOutputFormat();
                    Logger.logDebug(ShortRect.decodeString("") + newFormat);
                } else {
                    Logger.logError(Opcodes.decodeString("") + index);
                }
            }
        } catch (IllegalStateException e) {
            return -1;
        }

        return -1;
    }

    @Override
    public void queueBytes(byte[] frame, int bytes) {

        int index = dequeueInputIndex();

        if (index >= 0) {
            ByteBuffer inputBuffer = codec.getInputBuffer(index);
            if (inputBuffer != null) {
                inputBuffer.put(frame, 0, bytes);
                // The sample is submitted with presentation time 0 and no flags, and frame must
                // hold at least bytes bytes or put throws.
                codec.queueInputBuffer(index, 0, bytes, 0, 0);
            }
        }
    }

    /**
     * Limiting frame to bytes makes put copy from its position up to that limit, and calling limit
     * through Buffer keeps the call resolvable on runtimes whose ByteBuffer has no covariant
     * override.
     */
    @Override
    public void queueBuffer(ByteBuffer frame, int bytes) {
        ((Buffer) frame).limit(bytes);

        int index = dequeueInputIndex();

        if (index >= 0) {
            ByteBuffer inputBuffer = codec.getInputBuffer(index);
            if (inputBuffer != null) {
                inputBuffer.put(frame);
                codec.queueInputBuffer(index, 0, bytes, 0, 0);
            }

            // clear readies frame for refilling; when no index was obtained, the limit is left at
            // bytes.
            frame.clear();
        }
    }

    @Override
    public void queueBufferAt(ByteBuffer frame, int bytes, long presentationTimeUs) {
        ((Buffer) frame).limit(bytes);

        int index = dequeueInputIndex();

        if (index >= 0) {
            ByteBuffer inputBuffer = codec.getInputBuffer(index);
            if (inputBuffer != null) {
                inputBuffer.put(frame);
                codec.queueInputBuffer(index, 0, bytes, presentationTimeUs, 0);
            }

            frame.clear();
        }
    }

    @Override
    public boolean drainOutput() {

        if (codec == null) {
            return false;
        }

        if (isStopped()) {
            return false;
        }

        try {
            final int index = codec.dequeueOutputBuffer(bufferInfo, 50000L);

            if (index >= 0) {
                // Passing true renders the buffer to the configured surface as it is returned to
                // the codec.
                codec.releaseOutputBuffer(index, true);
            } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output available yet
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat newFormat = codec.getOutputFormat();
                Logger.logDebug(ShortRect.decodeString("") + newFormat);
            } else {
                Logger.logError(Opcodes.decodeString("") + index);
            }

            // true only means the codec was polled, and that includes the case where no output was
            // available.
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }
}
