package com.raltetix.rc.rcve.core.decoder;

import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * video codec control interface.
 */
public interface VideoCodec {
    
    /**
     * constant for software codec type.
     */
    int SOFTWARE_TYPE = 200;
    
    /**
     * constant for hardware codec type.
     */
    int HARDWARE_TYPE = 100;

    /**
     * open codec.
     * 
     * @param params codec parameters
     * 
     * @return true if successful, else false
     */
    boolean open(CodecParams params);

    /**
     * open codec with the given media format.
     * 
     * @param outputFormat media format
     * 
     * @return true if output format set to codec, else false
     */
    boolean openFormat(MediaFormat outputFormat);
    
    /**
     * configure with surface
     * 
     * @param surface output surface
     */
    void configure(Surface surface);

    /**
     * queue bytes that video bitstream.
     * 
     * @param rawBytes raw bytes
     * @param length number of bytes to queue
     */
    void queueBytes(byte[] rawBytes, int length);
    
    /**
     * queue buffer that holds video bitstream.
     * 
     * @param rawBuffer byte buffer to queue codec 
     * @param length target buffer length
     */
    void queueBuffer(ByteBuffer rawBuffer, int length);

    /**
     * queue buffer that holds video bitstream with a presentation time.
     * 
     * @param rawBuffer byte buffer to queue codec 
     * @param length target buffer length
     * @param time presentation time in microseconds.
     */
    void queueBufferAt(ByteBuffer rawBuffer, int length, long time);

    /**
     * check codec clients can manipulate or not.
     * 
     * @return true if codec is ready to use, else false
     */
    boolean isReady();

    /**
     * @return codec type
     */
    int getType();

    /**
     * release codec resources.
     */
    void flush();
}
