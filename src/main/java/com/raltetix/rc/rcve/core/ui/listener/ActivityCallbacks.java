/*
 * Extends ActionCallback with hooks for session start, pause and stop.
 */
package com.raltetix.rc.rcve.core.ui.listener;

public interface ActivityCallbacks extends ActionCallback {
    void onSessionStarted();

    void onSessionPaused();

    void onSessionStopped();
}
