package com.raltetix.logging;

import android.util.Log;

import com.raltetix.logging2.AndroidLogger;
import com.raltetix.rc.rcve.core.decoder.CodecFactory;
import com.raltetix.rc.rcve.core.connection.BaseSession;

import java.util.Formatter;
import java.util.Locale;

public final class Logger {

    private static String tag = BaseSession.unscramble("");
    private static LogLevel minLevel = LogLevel.VERBOSE;
    private static com.raltetix.logging2.Logger writer = new AndroidLogger();
    private static final StringBuilder buffer = new StringBuilder();
    private static final Formatter formatter = new Formatter(buffer, Locale.getDefault());

    private Logger() {
    }

    public static void setTag(String s) {
        tag = s;
    }

    public static void setMinLevel(LogLevel level) {
        minLevel = level;
    }

    public static void setWriter(com.raltetix.logging2.Logger logger) {
        if (logger == null) return;
        writer = logger;
    }

    public static com.raltetix.logging2.Logger getWriter() {
        return writer;
    }

    // String 입력
    public static void logVerbose(String string) {
        write(LogLevel.VERBOSE, string);
    }

    public static void logDebug(String string) {
        write(LogLevel.DEBUG, string);
    }

    public static void logInfo(String string) {
        write(LogLevel.INFO, string);
    }

    public static void logWarn(String string) {
        write(LogLevel.WARN, string);
    }

    public static void logError(String string) {
        write(LogLevel.ERROR, string);
    }

    public static void logFatal(String string) {
        write(LogLevel.FATAL, string);
    }

    public static void logWtf(String string) {
        write(LogLevel.WTF, string);
    }

    // Throwable 입력 지원

    public static void logVerbose(Throwable t) {
        write(LogLevel.VERBOSE, stackTraceToString(t));
    }

    public static void logDebug(Throwable t) {
        write(LogLevel.DEBUG, stackTraceToString(t));
    }

    public static void logInfo(Throwable t) {
        write(LogLevel.INFO, stackTraceToString(t));
    }

    public static void logWarn(Throwable t) {
        write(LogLevel.WARN, stackTraceToString(t));
    }

    public static void logError(Throwable t) {
        write(LogLevel.ERROR, stackTraceToString(t));
    }

    public static void logFatal(Throwable t) {
        write(LogLevel.FATAL, stackTraceToString(t));
    }

    public static void logWtf(Throwable t) {
        write(LogLevel.WTF, stackTraceToString(t));
    }

    // formatting 지원
    // 포맷은 format string을 사용한다.

    public static void logVerbose(String string, Object... args) {
        write(LogLevel.VERBOSE, formatMessage(string, args));
    }

    public static void logDebug(String string, Object... args) {
        write(LogLevel.DEBUG, formatMessage(string, args));
    }

    public static void logInfo(String string, Object... args) {
        write(LogLevel.INFO, formatMessage(string, args));
    }

    public static void logWarn(String string, Object... args) {
        write(LogLevel.WARN, formatMessage(string, args));
    }

    public static void logError(String string, Object... args) {
        write(LogLevel.ERROR, formatMessage(string, args));
    }

    public static void logFatal(String string, Object... args) {
        write(LogLevel.FATAL, formatMessage(string, args));
    }

    public static void logWtf(String string, Object... args) {
        write(LogLevel.WTF, formatMessage(string, args));
    }

    public static void error(String string) { logError(string); }

    public static void trace(String string) { logVerbose(string); }

    public static void getStackTrace(Throwable t) { logError(t); }

    public static void logException(Throwable t) { logError(t); }

    public static void logFormat(String string, Object... args) { logDebug(string, args); }

    private static String formatMessage(String format, Object... args) {
        synchronized (buffer) {
            String message = formatter.format(format, args).toString();
            buffer.setLength(0);
            return message;
        }
    }

    private static void write(LogLevel level, String message) {
        if (level.ordinal() < minLevel.ordinal()) return;

        StackTraceElement[] s = new Throwable().getStackTrace();

        String fileName;
        int lineNumber;

        if (s.length > 2) {
            fileName = s[2].getFileName();
            lineNumber = s[2].getLineNumber();
        } else {
            fileName = BaseSession.unscramble("");
            lineNumber = -1;
        }

        synchronized (buffer) {
            message = buffer
                    .append(CodecFactory.decodeXor("")).append(fileName)
                    .append(BaseSession.unscramble("")).append(lineNumber)
                    .append(CodecFactory.decodeXor("")).append(message)
                    .toString();
            buffer.setLength(0);
        }

        writer.log(tag, level, message);
    }

    private static String stackTraceToString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }
}
