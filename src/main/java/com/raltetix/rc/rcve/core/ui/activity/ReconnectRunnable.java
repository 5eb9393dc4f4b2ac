/*
 * Runnable that calls reconnect on the activity held by its MainActivityStartListener owner when
 * run.
 */
package com.raltetix.rc.rcve.core.ui.activity;

final class ReconnectRunnable implements Runnable {
    final MainActivityStartListener owner;

    ReconnectRunnable(MainActivityStartListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.reconnect();
    }
}
