package com.raltetix.config;

import com.raltetix.protocol.packet.codec.PacketDecoder;
import com.raltetix.rc.rcve.core.net.DeviceInfo;

public final class DefaultValues {
    public static final int NO_INDEX = -1;
    public static final boolean DEFAULT_FLAG = false;

    public static final String DEFAULT_NAME = DeviceInfo.descrambleString("");
    public static final String DEFAULT_KEY = PacketDecoder.decode("");
    public static final String EMPTY_TAG = "";
    public static final String EMPTY_LABEL = "";
}
