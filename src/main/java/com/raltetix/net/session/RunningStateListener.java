/*
 * Declares a one-method callback that receives a running flag.
 */
package com.raltetix.net.session;

public interface RunningStateListener {
    void onStateChanged(boolean running);
}
