package com.raltetix.rc.rcve.core.ui.activity;

final class ConnectionCheckTask implements Runnable {
    final MainActivityTextListener listener;

    ConnectionCheckTask(MainActivityTextListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.showConfirmDialog();
    }
}
