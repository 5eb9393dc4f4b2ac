/*
 * Delivers one identity code to every listener registered on a LibraryIdentityCodeEventManager, on
 * a thread of its own, so the caller that starts it does not wait on listener code.
 */
package com.raltetix.rc.rcve.api.impl;

import com.raltetix.rc.rcve.api.publicapi.listener.LibraryIdentityCodeEventListener;

// Asynchronously notifies identity code listeners
// -----------------------------------------------------------------------
final class IdentityCodeNotifyThread extends Thread {
    /**
     * Captured at construction, so all listeners receive the same value.
     */
    final         int                        code;
    final LibraryIdentityCodeEventManager manager;

    IdentityCodeNotifyThread(LibraryIdentityCodeEventManager manager, final int code) {
        super();
        this.manager = manager;
        this.code = code;
    }

    @Override
    public void run() {
        for (LibraryIdentityCodeEventListener listener : manager.listeners) {
            listener.onReceiveIdentityCode(code);
        }
    }
}
