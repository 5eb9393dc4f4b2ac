/*
 * Callback told when a View is attached or detached.
 */
package com.raltetix.rc.rcve.core.ui.listener;

import android.view.View;

public interface ViewEventListener {
    void onViewAttached(View v);
    void onViewDetached(View v);
}
