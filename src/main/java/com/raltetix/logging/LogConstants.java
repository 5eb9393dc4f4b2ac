package com.raltetix.logging;

import com.raltetix.rc.encode.EncodeController;
import com.raltetix.rc.camera.CaptureDispatcher;

public final class LogConstants {

    public static final String PREFIX = CaptureDispatcher.decodeString("");
    public static final String SUFFIX = EncodeController.decodeString("");
    public static final String EMPTY = "";
    public static final String FOOTER = CaptureDispatcher.decodeString("");

    public static final int DEFAULT_LEVEL = 1;
}
