/*
 * Declares showing a toast for a default or given duration in milliseconds, and cancelling it.
 */
package com.raltetix.rc.rcve.core.toast;

public interface ToastController {
    void show();
    void show(int durationMs);
    void cancel();
}
