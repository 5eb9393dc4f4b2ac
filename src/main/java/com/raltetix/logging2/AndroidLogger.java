/*
 * Forwards log calls to android.util.Log. Any call whose level ordinal is below the configured
 * threshold is dropped, and each remaining level is mapped to the matching Log method.
 */
package com.raltetix.logging2;

import android.util.Log;

import com.raltetix.protocol.packet.PayloadField;
import com.raltetix.rc.rcve.api.impl.LibraryStatusManager;
import com.raltetix.logging.LogLevel;

/**
 * Wrapper for Android's Log class
 */
public final class AndroidLogger implements Logger {

    public static final String TAG = PayloadField.decode("");

    /**
     * Threshold checked in log. It starts at VERBOSE and can be changed at any time through
     * setLevel.
     */
    private LogLevel level;

    public AndroidLogger() {
        level = LogLevel.VERBOSE;
    }

    @Override
    public String getName() {
        return LibraryStatusManager.decode("");
    }

    @Override
    public void setLevel(LogLevel level) {
        this.level = level;
    }

    @Override
    public void log(String tag, LogLevel level, String msg) {
        // Filtering compares enum ordinals, so a call passes only when its level is declared at or
        // after the threshold in LogLevel.
        if (level.ordinal() < this.level.ordinal()) {
            return;
        }
        switch (level) {
            case VERBOSE:
                Log.v(tag, msg);
                break;
            case DEBUG:
                Log.d(tag, msg);
                break;
            case INFO:
                Log.i(tag, msg);
                break;
            case WARN:
                Log.w(tag, msg);
                break;
            case ERROR:
            case FATAL:
            // ERROR, FATAL and WTF are all written through Log.e, so they share one Android
            // priority.
            case WTF:
                Log.e(tag, msg);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof Logger && getName().equals(((Logger) o).getName());
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }
}
