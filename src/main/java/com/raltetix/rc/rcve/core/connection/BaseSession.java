package com.raltetix.rc.rcve.core.connection;

import com.raltetix.net.protocol.ConnectionOptions;
import com.raltetix.net.protocol.Packet;
import com.raltetix.net.session.PacketListener;
import com.raltetix.net.session.SessionState;
import com.raltetix.net.session.StateListener;
import com.raltetix.net.session.StateListener2;
import com.raltetix.net.session.TransferSession;
import com.raltetix.rc.camera.CaptureDispatcher;
import com.raltetix.rc.rcve.core.cache.ServiceHub;

public abstract class BaseSession {

    private final TransferSession connection;
    private volatile long lastActivityTime = 0L;
    private final StateListener callback = new StateChangeForwarder(this);

    private static final long TIMEOUT_MS = 10000L;

    static void recordActivity(BaseSession session) {
        session.markActivity();
    }

    static void deliverSendResult(BaseSession session, boolean sent, Packet packet) {
        session.handleSendResult(sent, packet);
    }

    // Decodes a string by XOR-ing its characters with 0x3E and 0x2F alternately, starting from the end.
    public static String unscramble(String input) {
        int len = input.length();
        char[] output = new char[len];

        for (int i = len - 1; i >= 0; i--) {
            output[i] = (char) (input.charAt(i) ^ 0x3E);
            if (--i < 0) break;
            output[i] = (char) (input.charAt(i) ^ 0x2F);
        }

        return new String(output);
    }

    protected BaseSession(TransferSession connection) {
        this.connection = connection;
    }

    public String getAddress() {
        return connection.getHost();
    }

    public int getMode() {
        return connection.getPort();
    }

    public SessionState getStatus() {
        return connection.getState();
    }

    public boolean connect(String host, ConnectionOptions options) {
        addStateListener(callback);
        return connection.startTransfer(host, options);
    }

    public void close() {
        connection.stopSession();
    }

    public void addStateListener(StateListener listener) {
        connection.addStateListener(listener);
    }

    public void removeStateListener(StateListener listener) {
        connection.removeStateListener(listener);
    }

    public void restart() {
        connection.resetState();
    }

    public void addScreenListener(PacketListener listener) {
        connection.addListener(listener);
    }

    public void removeScreenListener(PacketListener listener) {
        connection.removeListener(listener);
    }

    public void reset() {
        connection.clearListeners();
    }

    public void sendMessage(Packet packet) {
        boolean sent = connection.sendMessage(packet);
        handleSendResult(sent, packet);
    }

    public void sendMessageAsync(Packet packet) {
        connection.sendMessageAsync(packet, new SendResultListener(this, packet, null));
    }

    public void sendMessageWithCallback(Packet packet, StateListener2 callback) {
        connection.sendMessageAsync(packet, new SendResultListener(this, packet, callback));
    }

    protected void onStateChanged(SessionState from, SessionState to) {
        if (from == SessionState.STARTING && to == SessionState.RUNNING) {
            startWatchdog();
        }
    }

    private void startWatchdog() {
        new WatchdogThread(this, new StringBuilder().insert(0, CaptureDispatcher.decodeString("")).append(getAddress()).append(BaseSession.unscramble("")).toString()).start();
    }

    void handleSendResult(boolean sent, Packet packet) {
        if (sent) {
            markActivity();
            ServiceHub.getInstance().getImageCache().record(packet.getEncodedSize());
        }
    }

    public long getLastActivityTime() {
        return lastActivityTime;
    }

    private void markActivity() {
        lastActivityTime = System.currentTimeMillis();
    }
}
