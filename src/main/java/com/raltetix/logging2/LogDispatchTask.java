/*
 * Carries one log call, captured on the caller's thread, to the looper, where run replays it to
 * each of the HandlerLogger's listeners.
 */
package com.raltetix.logging2;

import com.raltetix.logging.LogLevel;

final class LogDispatchTask implements Runnable {

    final HandlerLogger logger;
    final long timeMillis;
    final long threadId;
    final String tag;
    final LogLevel level;
    final String message;

    LogDispatchTask(HandlerLogger logger, long timeMillis, long threadId, String tag, LogLevel level, String message) {
        this.logger = logger;
        this.timeMillis = timeMillis;
        this.threadId = threadId;
        this.tag = tag;
        this.level = level;
        this.message = message;
    }

    @Override
    public void run() {
        // Reads the listener list at run time, so listeners added after posting still receive this
        // call.
        for (TimedLogger l : logger.listeners) {
            l.log(timeMillis, threadId, tag, level, message);
        }
    }
}
