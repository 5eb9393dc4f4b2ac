package com.raltetix.rc.rcve.core.capture;

import com.raltetix.rc.session.listener.CloseListener;

final class FrameResetListener implements CloseListener {
    final RotatingFrameProcessor owner;

    FrameResetListener(RotatingFrameProcessor rotatingFrameProcessor) {
        this.owner = rotatingFrameProcessor;
    }

    @Override
    public void onClose() {
        this.owner.frameBytes = null;
    }

    @Override
    public void onError() {
    }
}
