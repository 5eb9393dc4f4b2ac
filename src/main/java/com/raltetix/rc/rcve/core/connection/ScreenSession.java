package com.raltetix.rc.rcve.core.connection;

import com.raltetix.logging.Logger;
import com.raltetix.net.protocol.ConnectionOptions;
import com.raltetix.net.protocol.Packet;
import com.raltetix.net.session.PacketListener;
import com.raltetix.net.session.SessionState;
import com.raltetix.net.session.TransferSession;
import com.raltetix.rc.encode.EncodeController;
import com.raltetix.rc.rcve.api.impl.LibraryStatusManager;
import com.raltetix.rc.rcve.core.video.CaptureRequest;
import com.raltetix.rc.rcve.core.video.VideoDefaults;
import com.raltetix.rc.rcve.core.capture.ImageCaptureManager;
import com.raltetix.rc.rcve.core.capture.StreamPacketParser;

public final class ScreenSession extends BaseSession {

    private static final int CHUNK_SIZE = 40960;

    private final ByteRange primaryChannel = new ByteRange(this, 103, 104, 105, 106);
    private final ByteRange secondaryChannel = new ByteRange(this, 115, 116, 117, 118);

    private final PacketListener messageHandler = new MessageLogger(this);
    private ImageCaptureManager screenCapture;

    public ScreenSession(TransferSession connection) {
        super(connection);
    }

    @Override
    public boolean connect(String host, ConnectionOptions options) {
        VideoDefaults.defaultFlag = CaptureRequest.DEFAULT;
        addScreenListener(messageHandler);
        return super.connect(host, options);
    }

    @Override
    protected void onStateChanged(SessionState from, SessionState to) {
        super.onStateChanged(from, to);
        switch (to) {
            case RUNNING:
                startCapture();
                break;
            case PAUSED:
                stopCapture();
                break;
        }
    }

    public void startCapture() {
        screenCapture = new ImageCaptureManager();
        screenCapture.start(480, 640);
        screenCapture.attachPrimary(new PreviewDataRelay(this));
    }

    public void stopCapture() {
        if (screenCapture != null) {
            screenCapture.stop();
            screenCapture = null;
        }
    }

    public void attachFrameRelay() {
        if (screenCapture != null) {
            screenCapture.attachPrimary(new FrameDataRelay(this));
        }
    }

    public void resumeCapture() {
        if (screenCapture != null) {
            screenCapture.attachSecondary(new RemoteDataRelay(this));
        }
    }

    @Deprecated
    public void applyDefaultQuality() {
        reconfigure(VideoDefaults.defaultFlag);
    }

    public void reconfigure(CaptureRequest request) {
        if (screenCapture != null) {
            screenCapture.reconfigure(request, new ByteForwarder(this));
        }
    }

    public void setEnabled(boolean enabled) {
        if (screenCapture != null) {
            screenCapture.setEnabled(enabled);
        }
    }

   final void dispatchData(byte[] data) {
        StreamPacketParser parser = new StreamPacketParser();
        parser.parseStream(data, data.length);
        byte[] controlPacket = parser.toPacket();
        byte[] streamPacket = parser.wrapPacket(data, data.length);
        sendControlData(controlPacket);
        sendStreamData(streamPacket);
    }

    public void sendOnPrimary(byte[] bs) {
        sendChunked(bs, primaryChannel);
    }

    public void sendOnSecondary(byte[] bs) {
        sendChunked(bs, secondaryChannel);
    }

    // Splits the data into packets of at most CHUNK_SIZE bytes, tagged as single, first, middle or last.
    private void sendChunked(byte[] bs, ByteRange r) {
        if (bs == null || bs.length <= 0) {
            Logger.logError(new StringBuilder().insert(0, EncodeController.decodeString("")).append(bs == null ? LibraryStatusManager.xorDecode("") : new StringBuilder().insert(0, EncodeController.decodeString("")).append(bs.length).toString()).toString());
            return;
        }
        if (bs.length <= CHUNK_SIZE) {
            sendMessage(new Packet(240, r.start, bs, bs.length));
            return;
        }
        sendMessage(new Packet(240, r.length, bs, CHUNK_SIZE));
        int offset = CHUNK_SIZE;
        while (offset + CHUNK_SIZE < bs.length) {
            sendMessage(new Packet(240, r.kind, bs, CHUNK_SIZE, offset));
            offset += CHUNK_SIZE;
        }
        sendMessage(new Packet(240, r.size, bs, bs.length - offset, offset));
    }

    private void sendControlData(byte[] payload) {
        sendMessageAsync(new Packet(240, 100, payload));
    }

    private void sendStreamData(byte[] payload) {
        sendMessageAsync(new Packet(240, 102, payload));
    }

    public void addListener(boolean enabled) { setEnabled(enabled); }

    public void release() { stopCapture(); }

    public void startCameraSession() { resumeCapture(); }

    public void stopCameraSession() { attachFrameRelay(); }
}
