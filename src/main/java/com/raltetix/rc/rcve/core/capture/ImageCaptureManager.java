package com.raltetix.rc.rcve.core.capture;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.api.impl.LibraryExecuteManager;

public final class ImageCaptureManager {
    private final ScreenSink primaryPipeline;
    private final CameraSink secondaryPipeline;
    private final com.raltetix.rc.encode.ErrorListener fallbackListener;

    private com.raltetix.rc.encode.EncoderConfig currentConfig;
    private FrameSink2 currentPipeline;

    com.raltetix.rc.encode.ErrorListener frameListener;


    public ImageCaptureManager() {
        this.primaryPipeline = new ScreenSink();
        this.secondaryPipeline = new CameraSink();
        this.fallbackListener = new SinkErrorHandler(this);
    }

    public synchronized void start(int width, int height) {
        this.currentConfig = new com.raltetix.rc.encode.EncoderConfigBuilder().setSize(width, height).build();

        this.primaryPipeline.onResize(width, height);
        this.secondaryPipeline.onResize(width, height);
    }

    public synchronized void stop() {
        this.currentConfig = null;
        this.primaryPipeline.onStop();
        this.secondaryPipeline.onStop();
        this.currentPipeline = null;
    }

    public void attachPrimary(com.raltetix.rc.encode.EncodedDataSink callback) {
        this.attach(this.primaryPipeline, callback);
    }

    public void attachSecondary(com.raltetix.rc.encode.EncodedDataSink callback) {
        this.attach(this.secondaryPipeline, callback);
    }

    private synchronized void attach(FrameSink2 newPipeline, com.raltetix.rc.encode.EncodedDataSink callback) {
        if (currentPipeline == newPipeline) {
            return;
        }

        if (currentPipeline != null) {
            currentPipeline.stopEncoding();
        }

        currentPipeline = newPipeline;
        currentPipeline.pushFrame(currentConfig, callback, fallbackListener);
    }

    public synchronized void reconfigure(com.raltetix.rc.rcve.core.video.CaptureRequest request, com.raltetix.rc.encode.EncodedDataSink callback) {
        if (currentPipeline == null) {
            Logger.logError(LibraryExecuteManager.decodeString(""));
            return;
        }

        // copy the current config with the requested bit rate
        currentConfig = new com.raltetix.rc.encode.EncoderConfigBuilder(currentConfig)
                .setBitRate(request.bitRate).build();

        currentPipeline.pushFrameAsync(currentConfig, callback, fallbackListener);
    }

    public void setEnabled(boolean z) {
        this.primaryPipeline.setPaused(z);
    }

    public void setFrameListener(com.raltetix.rc.encode.ErrorListener frameListener) {
        this.frameListener = frameListener;
    }

}
