package com.solrelia.smartmedic;

import android.util.Log;

import com.solrelia.smartmedic.core.Constants;

/** The SDK's log: lines go to the Android log while {@link Constants#debug} is on. */
public final class VLog {
    public static void log(String tag, String message) {
        if (Constants.debug) {
            Log.d(tag == null ? Constants.appName : tag, String.valueOf(message));
        }
    }
}
