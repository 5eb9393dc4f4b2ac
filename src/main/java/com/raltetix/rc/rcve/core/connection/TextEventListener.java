/*
 * Callbacks for received text and start, stop, pause and resume events.
 */
package com.raltetix.rc.rcve.core.connection;

public interface TextEventListener {

    void onStart();

    void onText(String text);

    void onStop();

    void onPause();

    void onResume();
}
