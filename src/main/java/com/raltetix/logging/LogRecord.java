package com.raltetix.logging;

import com.raltetix.rc.encode.EncodeController;
import com.raltetix.rc.camera.CameraConfigurator;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class LogRecord {

    private static final SimpleDateFormat dateFormat =
            new SimpleDateFormat(CameraConfigurator.decode(""), Locale.getDefault());

    private long timeMillis;
    private long threadId;
    private LogLevel level;
    private String fileName;
    private String message;

    public LogRecord(long timeMillis, long threadId, String fileName, LogLevel level, String message) {
        set(timeMillis, threadId, fileName, level, message);
    }

    public void set(long timeMillis, long threadId, String fileName, LogLevel level, String message) {
        this.timeMillis = timeMillis;
        this.threadId = threadId;
        this.fileName = fileName;
        this.level = level;
        this.message = message;
    }

    public StringBuilder appendTo(StringBuilder sb) {
        String formatted;

        synchronized (dateFormat) {
            formatted = dateFormat.format(timeMillis);
        }

        sb.append(formatted);
        sb.append(EncodeController.decodeString(""));
        sb.append(threadId);
        sb.append(CameraConfigurator.decode(""));
        sb.append(level.getLabel());
        sb.append(EncodeController.decodeString(""));
        sb.append(fileName);
        sb.append(CameraConfigurator.decode(""));
        sb.append(message);
        return sb;
    }

    @Override
    public String toString() {
        return this.appendTo(new StringBuilder()).toString();
    }
}
