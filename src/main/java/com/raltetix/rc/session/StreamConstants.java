package com.raltetix.rc.session;

import com.raltetix.rc.rcve.core.capture.BitmapEncoder;
import com.raltetix.rc.rcve.core.net.NetworkUtils;

public final class StreamConstants {

    public static final int NO_VALUE = -1;
    public static final String EMPTY_HOST = "";
    public static final String EMPTY_TOKEN = "";

    public static final String DEFAULT_TOKEN = NetworkUtils.decodeString("");
    public static final String DEFAULT_HOST = BitmapEncoder.unscramble("");
}
