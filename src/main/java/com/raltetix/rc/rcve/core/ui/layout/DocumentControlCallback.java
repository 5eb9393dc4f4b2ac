package com.raltetix.rc.rcve.core.ui.layout;

import com.raltetix.rc.rcve.core.ui.callback.DocumentControlListener;

final class DocumentControlCallback implements DocumentControlListener {
    final AbsDocumentLayout layout;

    DocumentControlCallback(AbsDocumentLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSessionPaused() {
        this.layout.surfaceView.getFrameSink().onPause();
    }

    @Override
    public void onSessionStarted() {
        this.layout.surfaceView.getSurfaceSink();
    }

    @Override
    public void onSessionStopped() {
        this.layout.surfaceView.getFrameSink().onStop();
    }
}
