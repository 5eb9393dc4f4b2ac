/*
 * Adds empty network lifecycle hooks and one state listener to RCAbstractActivity. The listener is
 * built once per instance in the constructor, subclasses register it with ServiceHub through
 * addListener, and onDestroy unregisters it.
 */
package com.raltetix.rc.rcve.core.ui.activity;

import com.raltetix.state.machine.StateListener;
import com.raltetix.rc.rcve.core.cache.ServiceHub;

public abstract class RcNetActivity extends RCAbstractActivity {
    protected void onNetStart() {}
    protected void onNetResume() {}
    protected void onNetPause() {}
    protected void onNetStop() {}
    protected void onNetDestroy() {}

    protected void onClosed() { onNetDestroy(); }

    protected void releaseListener() { removeListener(); }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs even when a subclass never called releaseListener.
        removeListener();
    }

    private final StateListener listener;

    public RcNetActivity() {
        super();
        listener = new StateChangeHandler(this);
    }

    protected void addListener() {
        ServiceHub.getInstance().addListener(listener);
    }

    protected void removeListener() {
        ServiceHub.getInstance().removeListener(listener);
    }
}
