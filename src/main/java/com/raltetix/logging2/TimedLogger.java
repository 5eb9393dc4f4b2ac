/*
 * A Logger that also accepts a caller-supplied timestamp and thread id.
 */
package com.raltetix.logging2;

import com.raltetix.logging.LogLevel;

public interface TimedLogger extends Logger {

    void log(long timeMillis, long threadId, String tag, LogLevel level, String message);
}
