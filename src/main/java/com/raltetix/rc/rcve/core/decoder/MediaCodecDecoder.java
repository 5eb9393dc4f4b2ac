/*
 * Decodes a video bitstream with an Android MediaCodec and renders each frame to a Surface. Calls
 * must run in this order: open or openFormat creates the decoder from mimeType, configure binds
 * the surface, starts the codec and caches its input buffers, the queue methods copy one chunk of
 * bitstream into a free input buffer, and drainOutput hands back at most one decoded buffer per
 * call. release in the base class sets the stopped flag, which ends a blocked dequeueInput loop
 * and makes drainOutput return false.
 */
package com.raltetix.rc.rcve.core.decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.raltetix.logging.Logger;
import com.raltetix.net.protocol.Packet;
import com.raltetix.rc.rcve.core.capture.BitmapEncoder;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * concrete implementation for android platform media codec.
 */
public final class MediaCodecDecoder extends AbstractMediaCodec {

    /**
     * Indexed by the index that dequeueInput returns, and fetched again when the codec reports
     * that its input buffers changed.
     */
    private ByteBuffer[] inputBuffers;

    @Override
    public boolean open(CodecParams params) {
        // Sets both mimeType and format, which createDecoder and configure read later.
        parseParams(params);

        Logger.logInfo(BitmapEncoder.unscramble("") + format.toString());

        return createDecoder();
    }

    /**
     * open the decoder with the given media format.
     */
    @Override
    public boolean openFormat(MediaFormat outputFormat) {
        // Only the format is replaced, so createDecoder still uses the mimeType left by an earlier
        // parseParams or the field's initial value.
        format = outputFormat;

        Logger.logInfo(Packet.xorDecode("") + format.toString());
        
        return createDecoder();
    }

    private boolean createDecoder() {
        try {
            // Creating the decoder does not configure or start it; configure must run before any
            // buffer is queued.
            codec = MediaCodec.createDecoderByType(mimeType);
            return true;
        } catch (IOException e) {
            Logger.logError(Packet.xorDecode("") + mimeType);
            return false;
        }
    }

    @Override
    public void configure(Surface surface) {
        // Clears the stopped flag, so a codec can be configured again after a release.
        super.configure(surface);

        try {
            // Passing a surface makes the decoder render output there; a null crypto and flags of
            // 0 configure a plain decoder.
            codec.configure(format, surface, null, 0);
        } catch (IllegalStateException e) {
            throw new IllegalStateException(BitmapEncoder.unscramble(""));
        }

        // start must come before getInputBuffers, because the buffers exist only once the codec
        // runs.
        codec.start();
        inputBuffers = codec.getInputBuffers();
        codec.getOutputBuffers();
    }

    /**
     * dequeue an input buffer index, or -1 once stopped or on codec error.
     */
    private int dequeueInput() {
        try {
            // Blocks until a buffer frees up or release sets the flag; each try waits up to 50000
            // microseconds, so 200 ms with no free buffer means about four timeouts.
            while (!isStopped()) {
                int inputIndex = codec.dequeueInputBuffer(50000L);

                if (inputIndex >= 0) {
                    return inputIndex;
                } else if (inputIndex == -3) {
                    inputBuffers = codec.getInputBuffers();
                } else if (inputIndex == -2) {
                    Logger.logDebug(Packet.xorDecode("") + codec.getOutputFormat());
                } else if (inputIndex == -1) {
                    continue;
                } else {
                    Logger.logError(BitmapEncoder.unscramble("") + inputIndex);
                }
            }
        } catch (IllegalStateException ignored) {
            //ignore exception.
        }

        return -1;
    }

    @Override
    public void queueBytes(byte[] copies, int length) {
        int inputIndex;

        // When no index comes back, the chunk is dropped without notice.
        if ((inputIndex = dequeueInput()) >= 0) {
            ByteBuffer modal = inputBuffers[inputIndex];

            ((Buffer) modal).clear();
            // Copies bytes 0 to length; a length larger than the buffer's capacity throws
            // BufferOverflowException.
            modal.put(copies, 0, length);
            codec.queueInputBuffer(inputIndex, 0, length, 0, 0);
        }
    }
    
    /**
     * queue video frame buffer to the decoder associated input buffer.
     * only queued when an input buffer index could be dequeued.
     * 
     * @param byteBuffer frame buffer to be queued
     * 
     * @see #dequeueInput()
     */
    @Override
    public void queueBuffer(ByteBuffer byteBuffer, int length) {
        ((Buffer) byteBuffer).limit(length);

        // The limit set above makes put copy at most length bytes, from the caller's position up
        // to that limit.
        int inputIndex = dequeueInput();
        if (inputIndex >= 0) {
            ByteBuffer modal = inputBuffers[inputIndex];

            ((Buffer) modal).clear();
            modal.put(byteBuffer);
            codec.queueInputBuffer(inputIndex, 0, length, 0, 0);
            
            ((Buffer) byteBuffer).clear();
        }
    }

    @Override
    public void queueBufferAt(ByteBuffer byteBuffer, int length, long time) {
        ((Buffer) byteBuffer).limit(length);

        int inputIndex = dequeueInput();
        if (inputIndex >= 0) {
            ByteBuffer modal = inputBuffers[inputIndex];

            ((Buffer) modal).clear();
            modal.put(byteBuffer);
            // The same as queueBuffer, except that time is passed as the presentation timestamp in
            // microseconds.
            codec.queueInputBuffer(inputIndex, 0, length, time, 0);

            ((Buffer) byteBuffer).clear();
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
            int outputIndex = codec.dequeueOutputBuffer(bufferInfo, 50000L);


            if (outputIndex >= 0) {
                // Passing true renders the buffer to the configured surface before it is returned
                // to the codec.
                codec.releaseOutputBuffer(outputIndex, true);
            } else if (outputIndex == -3) {
                codec.getOutputBuffers();
            } else if (outputIndex == -2) {
                Logger.logDebug(Packet.xorDecode("") + codec.getOutputFormat());
            } else if (outputIndex == -1) {
                //Do nothing.
            } else {
                Logger.logError(BitmapEncoder.unscramble("") + outputIndex);
            }

        } catch (IllegalStateException ignored) {
            return false;
        }
        
        // Also returns true when no frame was ready within the timeout.
        return true;
    }
}
