package com.raltetix.rc.rcve.core.capture;

import com.raltetix.rc.frame.PreviewFrame;
import com.raltetix.rc.session.listener.FrameListener;

final class PacketCallback implements FrameListener {
    final RotatingFrameProcessor owner;

    PacketCallback(final RotatingFrameProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void onFrameWithInfo(final byte[] frameBytes, final PreviewFrame previewFrame) {
        this.owner.frameHeight = previewFrame.width;
        this.owner.frameWidth = previewFrame.height;
        this.owner.transform = this.owner.buildMatrix(previewFrame);
        this.owner.frameBytes = frameBytes;
    }

    @Override
    public void onFrame(final byte[] frameBytes) {
        this.owner.frameBytes = frameBytes;
    }
}
