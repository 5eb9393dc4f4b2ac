/*
 * Common contract for named loggers with a level threshold.
 */
package com.raltetix.logging2;

import com.raltetix.logging.LogLevel;

public interface Logger {

    String getName();

    void setLevel(LogLevel level);

    void log(String tag, LogLevel level, String messageFormat);
}
