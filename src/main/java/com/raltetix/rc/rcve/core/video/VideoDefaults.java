/*
 * Holds a default capture size of 640 by 480 and a shared, changeable default capture request.
 */
package com.raltetix.rc.rcve.core.video;

@SuppressWarnings("unused")
public final class VideoDefaults {
    
    public static final int DEFAULT_WIDTH = 640;
    public static final int DEFAULT_HEIGHT = 480;
    public static CaptureRequest defaultFlag = CaptureRequest.DEFAULT;
}
