package com.raltetix.rc.rcve.core.decoder;

import android.os.Build;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.core.connection.BaseSession;
import com.raltetix.rc.rcve.core.net.ByteUtils;
import com.raltetix.rc.rcve.core.net.DeviceInfo;

/**
 * create video codec factory. it needs to know default codec generating mode.
 * this factory will adjust codec implementation by mode and cpu hardware core count.
 */
public final class CodecFactory {

    /**
     * used to decide working hardware mode.
     */
    public static final int HARDWARE_MODE = 100;
    
    /**
     * used to decide working default mode.
     */
    public static final int DEFAULT_MODE = 0;

    private int mode = DEFAULT_MODE;

    /**
     * create factory with default video codec mode.
     * 
     * @param defaultMode generating codec mode.
     */
    public CodecFactory(int defaultMode) {
        mode = defaultMode;
    }

    /**
     * create video codec library instance. it depends on mode and cpu core hardware count.
     * 
     * @param inputParams codec library init params
     *
     * @return VideoCodec instance
     * 
     * @see CodecParams
     */
    public VideoCodec create(CodecParams inputParams) throws IllegalArgumentException {
        validateParams(inputParams);

        switch (mode) {
        case HARDWARE_MODE:
            return new DecoderHolder(VideoCodec.HARDWARE_TYPE);
        case DEFAULT_MODE:
        default:
            return createDefault();
        }
    }

    private VideoCodec createDefault() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && DeviceInfo.getCpuCoreCount() > 1) {
            Logger.logInfo(BaseSession.unscramble(""));
            return new DecoderHolder(VideoCodec.HARDWARE_TYPE);
        } else {
            return createSoftware();
        }
    }

    private VideoCodec createSoftware() {
        Logger.logInfo(ByteUtils.decodeString(""));
        return new DecoderHolder(VideoCodec.SOFTWARE_TYPE);
    }

    private void validateParams(CodecParams inputParams) throws IllegalArgumentException {
        int w = inputParams.getInt(BaseSession.unscramble(""), 0);
        int h = inputParams.getInt(ByteUtils.decodeString(""), 0);

        if (w > 0 && h > 0) {
            return;
        }

        throw new IllegalArgumentException(BaseSession.unscramble("") + w + ByteUtils.decodeString("") + h);
    }
    
    /**
     * decode obfuscated string.
     *
     * @param source obfuscated source.
     * 
     * @return source string
     */
    public static String decodeXor(String source) {
        int sourceLength = source.length();
        char[] outs = new char[sourceLength];

        // walk from the end, alternating the two xor keys
        int i = sourceLength - 1;
        
        while (i >= 0) {
            char s1 = source.charAt(i);
            i--;

            outs[i + 1] = (char) (s1 ^ 'n');
            if (i < 0) {
                break;
            }

            char s2 = source.charAt(i);
            i--;

            outs[i + 1] = (char) (s2 ^ 'c');
        }

        return new String(outs);
    }

    public static String decode(String value) {
        return value;
    }
}
