/*
 * Runs the status-changed listeners of a LibraryStatusManager on a fresh thread, passing each
 * listener the status the thread was built with.
 */
package com.raltetix.rc.rcve.api.impl;

import com.raltetix.rc.rcve.api.publicapi.listener.LibraryStatusChangedEventListener;
import com.raltetix.rc.rcve.api.publicapi.value.LibraryStatus;

// 비동기적으로 상태변화 Event를 통지하기 위한 클래스.
// -----------------------------------------------------------------------
final class StatusNotifyThread extends Thread {
    final LibraryStatusManager statusManager;
    final LibraryStatus        status;

    StatusNotifyThread(LibraryStatusManager statusManager, LibraryStatus status) {
        super();
        this.statusManager = statusManager;
        this.status    = status;
    }

    @Override
    public void run() {
        // Each change starts its own thread, so two quick changes may reach listeners in either
        // order.
        for (LibraryStatusChangedEventListener listener : statusManager.statusListeners) {
            listener.onLibraryStatusChanged(status);
        }
    }
}
