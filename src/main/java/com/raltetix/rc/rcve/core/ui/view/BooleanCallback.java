/*
 * Adapts a Boolean cache result to PipSurfaceCallback.handleResult by unboxing it, so true pauses
 * the callback's surface view and false resumes it.
 */
package com.raltetix.rc.rcve.core.ui.view;

import com.raltetix.rc.rcve.core.cache.ValueCallback2;

final class BooleanCallback implements ValueCallback2<Boolean> {

    final PipSurfaceCallback callback;

    BooleanCallback(PipSurfaceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Boolean value) {
        this.callback.handleResult(value.booleanValue());
    }
}
