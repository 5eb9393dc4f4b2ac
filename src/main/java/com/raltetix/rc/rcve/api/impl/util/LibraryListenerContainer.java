/*
 * Keeps a named, duplicate-free list of listeners in a copy-on-write list, so callers can iterate
 * a snapshot while other threads add or remove. add and remove refuse null and log a warning,
 * rather than throw, for null, repeated or unknown entries, and containerName tags every log line.
 * decodeText is a static helper that XORs characters from the end backwards.
 */
package com.raltetix.rc.rcve.api.impl.util;

import com.raltetix.logging.Logger;
import com.raltetix.net.protocol.Packet;
import com.raltetix.rc.rcve.core.ui.model.ModeObservable;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 외부 리스너 혹은 콜백인터페이스 객체를 저장하는 컨테이너 객체
 *
 */
public final class LibraryListenerContainer<E> implements Iterable<E> {
    private final String containerName;
    /**
     * Copy-on-write means each add, remove or clear copies the array, so reads and iteration need
     * no locking.
     */
    private final List<E> listeners = new CopyOnWriteArrayList<>();

    public LibraryListenerContainer(String name) {
        containerName = name;
    }

    public boolean isEmpty() {
        return listeners.isEmpty();
    }

    public void add(E e) {
        if (e == null) {
            Logger.logWarn(ModeObservable.applyMask("") + containerName + Packet.xorDecode("")
                                   + containerName + ModeObservable.applyMask(""));
            return;
        }
        // Entries are compared with equals, so an equal listener counts as already registered and
        // is not added again.
        if (listeners.contains(e)) {
            Logger.logWarn(Packet.xorDecode("") + containerName +
                                   ModeObservable.applyMask("") + containerName +
                                   Packet.xorDecode(""));
            return;
        }

        listeners.add(e);
        Logger.logDebug(ModeObservable.applyMask("") + containerName);
    }

    public void remove(E e) {
        if (e == null) {
            Logger.logWarn(Packet.xorDecode("") + containerName + ModeObservable.applyMask("")
                                   + containerName + Packet.xorDecode(""));
            return;
        }
        if (!listeners.contains(e)) {
            Logger.logWarn(ModeObservable.applyMask("") + containerName + Packet.xorDecode("")
                                   + containerName + ModeObservable.applyMask("") + containerName);
            return;
        }
        listeners.remove(e);
        Logger.logDebug(Packet.xorDecode("") + containerName);
    }

    public void clearList() {
        listeners.clear();
        Logger.logDebug(Packet.xorDecode("") + containerName + ModeObservable.applyMask(""));
    }

    @Override
    public Iterator<E> iterator() {
        // The iterator walks the contents as they were when it was made and does not support
        // remove.
        return listeners.iterator();
    }

    /**
     * 뒤에서부터 문자를 번갈아 7, 0x32 와 XOR 하여 문자열을 복원
     */
    public static String decodeText(String text) {
        char[] result = new char[text.length()];
        // The last character is always XORed with 7, then masks alternate going left; for length
        // 4, indices 3,2,1,0 use 7,50,7,50.
        for (int i = result.length - 1; i >= 0; i--) {
            result[i] = (char) (text.charAt(i) ^ 7);
            i--;
            if (i >= 0) {
                result[i] = (char) (text.charAt(i) ^ 50);
            }
        }
        return new String(result);
    }

    public static String decode(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }
}
