/*
 * Sends every VideoCodecControl call on to an RSMediaCodec engine. open stores the params and
 * creates the engine, then configure passes those params and the surface to it and starts it. The
 * queue methods throw if the engine was never created. openFormat is not supported and returns
 * false.
 */
package com.raltetix.rc.rcve.core.decoder;

import android.media.MediaFormat;
import android.view.Surface;

import com.raltetix.logging.Logger;
import com.raltetix.protocol.packet.Opcodes;
import com.raltetix.media.engine.RSMediaCodec;
import com.raltetix.rc.rcve.impl.net.api.request.RequestConfig;

import java.nio.ByteBuffer;

/**
 * video codec implementation backed by {@link RSMediaCodec}.
 */
public final class RsVideoCodec implements VideoCodecControl {

    private RSMediaCodec rsCodec;
    private CodecParams params;

    @Override
    public boolean open(CodecParams inputParams) {
        params = inputParams;
        return initRsCodec();
    }

    /**
     * create the media engine codec, returning false if creation fails.
     */
    private boolean initRsCodec() {
        boolean result = false;
        
        try {
            // If create throws, rsCodec keeps its earlier value and open returns false.
            rsCodec = RSMediaCodec.create();
        } catch (RuntimeException runtime) {
            return result;
        }

        Logger.logInfo(RequestConfig.xorDecode("") + rsCodec.getVersionNumber());
        return true;
    }

    @Override
    public boolean openFormat(MediaFormat format) {
        return false;
    }

    @Override
    public void configure(Surface surface) {
        if (rsCodec == null) {
            throw new RuntimeException(Opcodes.decodeString(""));
        }

        // Uses the params stored by open, so open must succeed before configure.
        rsCodec.configure(params, surface);
        rsCodec.start();
    }

    @Override
    public void queueBytes(byte[] bytes, int len) {
        if (rsCodec == null) {
            throw new RuntimeException(Opcodes.decodeString(""));
        }

        // The presentation time is 0; only queueBufferAt passes a real time.
        rsCodec.queueBytes(bytes, len, 0L);
    }

    @Override
    public void queueBuffer(ByteBuffer buffer, int len) {
        if (rsCodec == null) {
            throw new RuntimeException(Opcodes.decodeString(""));
        }

        rsCodec.queueBuffer(buffer, len, 0L);
    }

    @Override
    public void queueBufferAt(ByteBuffer buffer, int len, long time) {
        if (rsCodec == null) {
            throw new RuntimeException(RequestConfig.xorDecode(""));
        }

        rsCodec.queueBuffer(buffer, len, time);
    }

    @Override
    public boolean drainOutput() {
        if (rsCodec != null) {
            rsCodec.drainOutput();
        }

        // Returns true even when no engine exists.
        return true;
    }

    @Override
    public void release() {
        Logger.logInfo(RequestConfig.xorDecode(""));

        if (rsCodec != null) {
            rsCodec.stop();
            // rsCodec is not set to null here, so later calls still pass the null checks.
            rsCodec.release();
        }
    }
}
