/*
 * Declares a two-step contract for overlay actions that can be switched on and off.
 */
package com.raltetix.rc.rcve.core.ui.layout;

public interface OverlayActionListener2 {

    void activate();
    void deactivate();
}
