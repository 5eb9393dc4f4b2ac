/*
 * Session callbacks for the document layout: pause and stop both flush pending strokes on its
 * surface view, start switches the stroke history to its first mode, and execute does nothing.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import com.raltetix.rc.rcve.core.ui.listener.ActivityCallbacks;

final class DocumentControlCallback implements ActivityCallbacks {
    final AbsDocumentLayout layout;

    DocumentControlCallback(AbsDocumentLayout layout) {
        this.layout = layout;
    }

    @Override
    public void execute() {
    }

    @Override
    public void onSessionPaused() {
        this.layout.surfaceView.flushStrokes();
    }

    @Override
    public void onSessionStarted() {
        this.layout.surfaceView.getStrokeHistory().useFirstMode();
    }

    @Override
    public void onSessionStopped() {
        this.layout.surfaceView.flushStrokes();
    }
}
