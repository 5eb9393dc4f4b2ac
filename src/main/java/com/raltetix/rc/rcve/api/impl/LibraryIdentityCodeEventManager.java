package com.raltetix.rc.rcve.api.impl;

import com.raltetix.logging.FileUtil;
import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.api.impl.util.LibraryListenerContainer;
import com.raltetix.rc.rcve.api.publicapi.listener.LibraryIdentityCodeEventListener;
import com.raltetix.rc.rcve.core.connection.StateCodeListener;
import com.raltetix.rc.rcve.core.net.UniqueList;

public final class LibraryIdentityCodeEventManager {

    final LibraryListenerContainer<LibraryIdentityCodeEventListener> listeners;
    private int lastIdentityCode = -1;
    private final StateCodeListener identityCodeReceiver;

    public LibraryIdentityCodeEventManager() {
        listeners = new LibraryListenerContainer<>(LibraryIdentityCodeEventListener.class.getSimpleName());
        identityCodeReceiver = new IdentityCodeForwarder(this);
    }

    public StateCodeListener getIdentityCodeReceiver() {
        return identityCodeReceiver;
    }

    public int getLastIdentityCode() {
        return lastIdentityCode;
    }

    public boolean isReceviedIdentityCode() {
        return lastIdentityCode != -1;
    }

    public void resetIdentityCode() {
        Logger.logDebug(UniqueList.decodeString(""));
        lastIdentityCode = -1;
    }

    public void addIdentityCodeEventListener(LibraryIdentityCodeEventListener listener) {
        listeners.add(listener);
    }

    public void removeIdentityCodeEventListener(LibraryIdentityCodeEventListener listener) {
        listeners.remove(listener);
    }

    public void clearIdentityCodeEventListenerList() {
        listeners.clearList();
    }

    final void onIdentityCodeReceived(int code) {
        lastIdentityCode = code;
        Logger.logDebug(FileUtil.xorDecode("") + code);

        notifyIdentityCode(code);
    }

    private void notifyIdentityCode(int code) {
        if (listeners.isEmpty()) {
            return;
        }

        new IdentityCodeNotifyThread(this, code).start();
    }
}
