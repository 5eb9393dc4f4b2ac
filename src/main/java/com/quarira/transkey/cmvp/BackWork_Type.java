package com.quarira.transkey.cmvp;

/** A job for CMVPWork: doWork runs first, updateGUI then on the main thread. */
public interface BackWork_Type {
    void doWork();

    void updateGUI();
}
