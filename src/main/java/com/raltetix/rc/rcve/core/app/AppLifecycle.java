/*
 * Declares a pair of callbacks for setting up and releasing a component.
 */
package com.raltetix.rc.rcve.core.app;

public interface AppLifecycle {
    void onInit();
    void onRelease();
}
