/*
 * Fans out each log call that passes its own level threshold to every registered Logger, in
 * registration order. The list is a CopyOnWriteArrayList, so loggers can be added or removed while
 * another thread is iterating it in log.
 */
package com.raltetix.logging2;

import com.raltetix.rc.rcve.core.model.ShortRect;
import com.raltetix.logging.FileUtil;
import com.raltetix.logging.LogLevel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes each log call on to all of its loggers.
 */
public final class CompositeLogger implements Logger {

    private static final String TAG = ShortRect.decode("");
    private LogLevel level = LogLevel.VERBOSE;
    private List<Logger> loggers = new CopyOnWriteArrayList<>();

    @Override
    public String getName() {
        return FileUtil.decode("");
    }

    @Override
    public void setLevel(LogLevel level) {
        this.level = level;
    }

    @Override
    public void log(String tag, LogLevel level, String message) {
        // This threshold applies before the children's own, and each child can still drop calls
        // below its own level.
        if (level.ordinal() < this.level.ordinal()) {
            return;
        }
        for (Logger l : loggers) {
            l.log(tag, level, message);
        }
    }

    public void addLogger(Logger logger) {
        // Duplicates are detected with equals, which for the loggers shown here compares names, so
        // a second logger with an existing name is ignored.
        if (loggers.contains(logger)) {
            return;
        }
        loggers.add(logger);
    }

    public void removeLogger(Logger logger) {
        if (!loggers.contains(logger)) {
            return;
        }
        loggers.remove(logger);
    }

    public void removeLoggerNamed(String name) {
        Logger logger = findLogger(name);
        if (logger == null) {
            return;
        }
        loggers.remove(logger);
    }

    /**
     * Returns the first logger whose getName equals name, or null if none matches.
     */
    public Logger findLogger(String name) {
        for (Logger l : loggers) {
            if (l.getName().equals(name)) {
                return l;
            }
        }
        return null;
    }

    public Logger[] getLoggers() {
        return loggers.toArray(new Logger[loggers.size()]);
    }

    public void clearLoggers() {
        loggers.clear();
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
