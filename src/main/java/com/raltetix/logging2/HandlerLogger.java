/*
 * Makes logging asynchronous. log filters by level, captures the caller's thread id and time on
 * the calling thread, and posts a LogDispatchTask to a LooperThread. That task later runs on the
 * looper and replays the call to each TimedLogger listener, so listeners see the original
 * timestamp and thread rather than the looper's. quit clears the listeners and stops the looper.
 */
package com.raltetix.logging2;

import com.raltetix.rc.rcve.api.impl.LibraryErrorManager;
import com.raltetix.looper.LooperThread;
import com.raltetix.logging.LogLevel;
import com.raltetix.logging.buffer.RingBuffer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each log call to a looper thread, which passes it on to the registered listeners.
 */
public final class HandlerLogger implements Logger {

    private static final String TAG = LibraryErrorManager.decode("");

    private LogLevel level = LogLevel.VERBOSE;
    private LooperThread handler = new LooperThread(RingBuffer.decode(""));
    /**
     * Package-private so that LogDispatchTask can iterate it; copy-on-write lets listeners change
     * while a task is running.
     */
    List<TimedLogger> listeners = new CopyOnWriteArrayList<>();

    @Override
    public String getName() {
        return LibraryErrorManager.decode("");
    }

    @Override
    public void setLevel(LogLevel level) {
        this.level = level;
    }

    @Override
    public void log(String tag, LogLevel level, String msg) {
        if (level.ordinal() < this.level.ordinal()) {
            return;
        }
        // Captured here, not in the task, because at run time the current thread is the looper
        // thread and the clock has moved on.
        long id = Thread.currentThread().getId();
        long timeMillis = System.currentTimeMillis();
        handler.post(new LogDispatchTask(this, timeMillis, id, tag, level, msg));
    }

    public void addListener(TimedLogger listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(TimedLogger listener) {
        if (!listeners.contains(listener)) {
            return;
        }
        listeners.remove(listener);
    }

    public void removeListenerNamed(String name) {
        TimedLogger listener = findListener(name);
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    public TimedLogger findListener(String name) {
        for (TimedLogger l : listeners) {
            if (l.getName().equals(name)) {
                return l;
            }
        }
        return null;
    }

    public TimedLogger[] getListeners() {
        return listeners.toArray(new TimedLogger[listeners.size()]);
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void quit() {
        // Listeners are cleared first, so any task that runs after this point iterates an empty
        // list and forwards nothing.
        clearListeners();
        handler.quitSafely();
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
