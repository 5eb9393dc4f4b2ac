/*
 * Keeps the latest log records in a RingBuffer sized at construction, recycling a stored LogRecord
 * once the buffer reports full, and formats them as text on demand. Logging goes through the timed
 * overload, which filters by level and updates the buffer while holding its monitor. Dumps take a
 * snapshot through drainRecords, optionally clearing the buffer, and write each record via
 * LogRecord.appendTo plus a separator.
 */
package com.raltetix.logging2;

import android.text.TextUtils;

import com.raltetix.protocol.packet.PayloadField;
import com.raltetix.rc.camera.CaptureDispatcher;
import com.raltetix.logging.FileUtil;
import com.raltetix.logging.LogLevel;
import com.raltetix.logging.LogRecord;
import com.raltetix.logging.buffer.RingBuffer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

/**
 * Keeps the most recent log records in a ring buffer, reusing old records once it is full.
 */
public final class PooledBufferLogger implements TimedLogger {

    private final String name;
    private LogLevel level;
    /**
     * Capacity is fixed here at construction, and this class exposes no setter for it. log and
     * drainRecords synchronize on this buffer.
     */
    private final RingBuffer<LogRecord> records;

    public PooledBufferLogger(String name, int capacity) {
        if (TextUtils.isEmpty(name)) {
            name = getClass().getSimpleName();
        }
        // A non-positive capacity becomes 5000, so new PooledBufferLogger(0) holds up to 5000
        // records.
        if (capacity <= 0) {
            capacity = 5000;
        }
        this.level = LogLevel.VERBOSE;
        this.name = name;
        this.records = new RingBuffer<LogRecord>(capacity);
    }

    public PooledBufferLogger() {
        this(null, -1);
    }

    public PooledBufferLogger(String name) {
        this(name, -1);
    }

    public PooledBufferLogger(int capacity) {
        this(null, capacity);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setLevel(LogLevel level) {
        this.level = level;
    }

    @Override
    public void log(String tag, LogLevel level, String msg) {
        // Stamps the current time and the caller's thread id before delegating to the timed
        // overload.
        log(System.currentTimeMillis(), Thread.currentThread().getId(), tag, level, msg);
    }

    @Override
    public void log(long timeMillis, long threadId, String tag, LogLevel level, String msg) {
        if (level.ordinal() < this.level.ordinal()) {
            return;
        }
        LogRecord record;
        synchronized (records) {
            // When full, the record returned by peek is overwritten in place and added again
            // instead of allocating a new LogRecord.
            if (records.isFull()) {
                record = records.peek();
                record.set(timeMillis, threadId, tag, level, msg);
            } else {
                record = new LogRecord(timeMillis, threadId, tag, level, msg);
            }
            records.add(record);
        }
    }

    public void clear() {
        records.clear();
    }

    public String dump(boolean andClear) {
        return dump(new StringBuilder(), andClear).toString();
    }

    public StringBuilder dump(StringBuilder newline, boolean andClear) {
        // Formatting runs on a snapshot array outside the lock, so concurrent log calls are not
        // blocked by a long dump.
        for (LogRecord r : drainRecords(andClear)) {
            r.appendTo(newline).append(CaptureDispatcher.decode(""));
        }
        return newline;
    }

    public void dumpToFile(String path, boolean andClear) throws IOException {
        dumpToFile(new File(path), andClear);
    }

    public void dumpToFile(File file, boolean andClear) throws IOException {
        if (!file.exists()) {
            // The File returned by createFileIfMissing replaces the argument and is the one
            // written.
            file = FileUtil.createFileIfMissing(file);
        }
        OutputStreamWriter output = null;
        try {
            output = new OutputStreamWriter(new FileOutputStream(file), Charset.defaultCharset());
            dumpTo(output, andClear);
        } finally {
            if (output != null) { output.close(); }
        }
    }

    public void dumpTo(OutputStreamWriter output, boolean andClear) throws IOException {
        // PayloadField.decode output is written before the records, and the same call is repeated
        // after them.
        output.write(PayloadField.decode(""));
        StringBuilder newline = new StringBuilder();
        for (LogRecord r : drainRecords(andClear)) {
            output.write(r.appendTo(newline).toString());
            output.write(CaptureDispatcher.decode(""));
            // Clearing the builder lets one buffer serve every record.
            newline.setLength(0);
        }
        output.write(PayloadField.decode(""));
        output.flush();
    }

    private LogRecord[] drainRecords(boolean andClear) {
        synchronized (records) {
            // The snapshot and the optional clear share one lock, so no record can slip in between
            // and be cleared without being returned.
            LogRecord[] array = records.toArray(new LogRecord[records.size()]);
            if (andClear) {
                records.clear();
            }
            return array;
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
