package com.raltetix.net.session;

import com.raltetix.looper.LooperThread;
import com.raltetix.logging.Logger;
import com.raltetix.net.protocol.ConnectionOptions;
import com.raltetix.net.protocol.Packet;
import com.raltetix.protocol.packet.PacketEncoder;
import com.raltetix.rc.rcve.impl.net.api.request.RequestConfig;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TransferSession {

    private boolean retryEnabled = false;
    private int poolSize = 0;
    private List<PacketListener> listeners = new CopyOnWriteArrayList<>();
    private Packet[] pendingMessages = null;
    private final Object writeLock = new Object();
    private final ConnectionInfo connectionInfo;
    final StateMachine stateTracker;
    private LooperThread controlThread;
    private LooperThread receiveThread;
    private ReusableBuffer sendBufferPool;
    private ReusableBuffer receiveBufferPool;

    public TransferSession(ConnectionInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
        this.stateTracker = new StateMachine(this.connectionInfo);
    }

    public String getHost() {
        return ((ConnectionInfo)this.connectionInfo).host;
    }

    public int getPort() {
        return this.connectionInfo.port;
    }

    public SessionState getState() {
        return this.stateTracker.getState();
    }

    public void setRetryEnabled(boolean enabled) {
        this.retryEnabled = enabled;
    }

    public void setPoolSize(int size) {
        this.poolSize = size;
    }

    public void setPendingMessages(Packet[] messages) {
        this.pendingMessages = messages;
    }

    public void addListener(PacketListener listener) {
        if (listener != null && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(PacketListener listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }

    public void clearListeners() {
        this.listeners.clear();
    }

    public void addStateListener(StateListener listener) {
        if (listener != null) {
            this.stateTracker.addListener(listener);
        }
    }

    public void removeStateListener(StateListener listener) {
        if (listener != null) {
            this.stateTracker.removeListener(listener);
        }
    }

    public void resetState() {
        this.stateTracker.clearListeners();
    }

    public boolean startTransfer(String password, ConnectionOptions options) {
        if (!this.stateTracker.transitionToStarting()) {
            Logger.logError(new StringBuilder().insert(0, ((ConnectionInfo)this.connectionInfo).host).append(RequestConfig.xorDecode("")).append(this.stateTracker.getState()).toString());
            return false;
        } else {
            (new StartupThread(this, ((ConnectionInfo)this.connectionInfo).host, password, options)).start();
            return true;
        }
    }

    public void stopSession() {
        if (this.stateTracker.isActive() && this.stateTracker.transitionToPaused()) {
            Logger.logInfo(new StringBuilder().insert(0, ((ConnectionInfo)this.connectionInfo).host).append(RequestConfig.xorDecode("")).toString());
            (new ShutdownThread(this, new StringBuilder().insert(0, RequestConfig.xorDecode("")).append(((ConnectionInfo)this.connectionInfo).host).append(RequestConfig.xorDecode("")).toString())).start();
        }

        this.stopControlThread();
    }

    public boolean sendMessage(Packet message) {
        if (!this.stateTracker.isRunning()) {
            Logger.logWarn(new StringBuilder().insert(0, RequestConfig.xorDecode("")).append(this.getHost()).append(RequestConfig.xorDecode("")).append(this.stateTracker.getState()).append(RequestConfig.xorDecode("")).append(message).toString());
            return false;
        } else {
            return this.writeMessage(message);
        }
    }

    public void sendMessageAsync(Packet message, StateListener2 callback) {
        if (!this.stateTracker.isRunning()) {
            Logger.logWarn(new StringBuilder().insert(0, RequestConfig.xorDecode("")).append(this.getHost()).append(RequestConfig.xorDecode("")).append(this.stateTracker.getState()).append(RequestConfig.xorDecode("")).append(message).toString());
            if (callback != null) {
                callback.onStateChanged(false);
            }

        } else {
            this.controlThread.post(new SendMessageTask(this, message, callback));
        }
    }

    public void stopControlThread() {
        if (this.controlThread != null) {
            this.controlThread.removeAllCallbacks();
        }

    }

    public boolean isConnected() {
        return this.stateTracker.isRunning();
    }

    public boolean isIdle() {
        return this.stateTracker.isIdle();
    }

    protected PacketEncoder getTransport() {
        return PacketEncoder.getInstance();
    }

    final void initThreads() {
        this.controlThread = new LooperThread(new StringBuilder().insert(0, RequestConfig.xorDecode("")).append(this.getHost()).append(RequestConfig.xorDecode("")).toString());
        this.receiveThread = new LooperThread(new StringBuilder().insert(0, RequestConfig.xorDecode("")).append(this.getHost()).append(RequestConfig.xorDecode("")).toString());
        this.sendBufferPool = new ReusableBuffer(this.poolSize);
    }

    final void quitThreads() {
        this.controlThread.quit();
        this.receiveThread.quit();
        this.sendBufferPool.release();
    }

    boolean tryConnect(String password, ConnectionOptions options) {
        Logger.logInfo(new StringBuilder().insert(0, ((ConnectionInfo)this.connectionInfo).host).append(RequestConfig.xorDecode("")).toString());
        if (!this.prepareConnection()) {
            return false;
        } else {
            if (!options.encrypted && this.retryEnabled) {
                this.getTransport().encodeOpcode21(this.getPort());
            }

            return this.waitForTransfer(password, options);
        }
    }

    private boolean prepareConnection() {
        if (this.getTransport().connect(this.getPort()) == 0) {
            Logger.logInfo(new StringBuilder().insert(0, ((ConnectionInfo)this.connectionInfo).host).append(RequestConfig.xorDecode("")).toString());
            return true;
        } else {
            Logger.logError(new StringBuilder().insert(0, ((ConnectionInfo)this.connectionInfo).host).append(RequestConfig.xorDecode("")).toString());
            return false;
        }
    }

    private boolean waitForTransfer(String password, ConnectionOptions options) {
        int transferResult = this.getTransport().encodeWithPayload(this.getPort(), password, options);
        if (transferResult != 0) {
            Logger.logWarn(new StringBuilder().insert(0, ((ConnectionInfo)this.connectionInfo).host).append(RequestConfig.xorDecode("")).toString());
            return false;
        } else {
            // Poll the transport status once a second while the session is still starting.
            while(this.stateTracker.isStarting()) {
                switch(this.getTransport().encodeOpcode18(this.getPort())) {
                    case 40403:
                        Logger.logWarn(new StringBuilder().insert(0, ((ConnectionInfo)this.connectionInfo).host).append(RequestConfig.xorDecode("")).toString());
                        return false;
                    case 40404:
                        Logger.logInfo(new StringBuilder().insert(0, ((ConnectionInfo)this.connectionInfo).host).append(RequestConfig.xorDecode("")).toString());
                        return true;
                    default:
                        try {
                            Logger.logVerbose(new StringBuilder().insert(0, ((ConnectionInfo)this.connectionInfo).host).append(RequestConfig.xorDecode("")).toString());
                            Thread.sleep(1000L);
                            break;
                        } catch (InterruptedException e) {
                            Logger.logWarn(new StringBuilder().insert(0, ((ConnectionInfo)this.connectionInfo).host).append(RequestConfig.xorDecode("")).toString());
                            return false;
                        }
                }
            }

            Logger.logError(new StringBuilder().insert(0, ((ConnectionInfo)this.connectionInfo).host).append(RequestConfig.xorDecode("")).append(this.stateTracker.getState()).toString());
            return false;
        }
    }

    final void runReceiveLoop() {
        Logger.logInfo(new StringBuilder().insert(0, RequestConfig.xorDecode("")).append(this.getHost()).toString());
        this.receiveBufferPool = new ReusableBuffer(this.poolSize);

        try {
            while(this.stateTracker.isRunning()) {
                Packet message = this.readMessage();
                this.receiveThread.post(new DispatchTask(this, message));
            }
        } catch (Exception e) {
            this.logError(e);
        }

        Logger.logInfo(new StringBuilder().insert(0, RequestConfig.xorDecode("")).append(this.getHost()).toString());
        this.receiveBufferPool.release();
    }

    private Packet readMessage() throws Exception {
        ByteBuffer headerBuffer = this.readHeader();
        Packet message = new Packet(headerBuffer);
        if (message.hasPayload()) {
            ByteBuffer bodyBuffer = this.readBody(message.getLength());
            message.readBody(bodyBuffer);
        }

        return message;
    }

    private ByteBuffer readHeader() throws Exception {
        ByteBuffer buffer = this.receiveBufferPool.acquire(17);
        int readResult = this.getTransport().encodeOpcode14(this.getPort(), buffer, 5);
        if (readResult != 0) {
            throw new Exception(new StringBuilder().insert(0, RequestConfig.xorDecode("")).append(readResult).toString());
        } else {
            ((Buffer)buffer).position(0);
            return buffer;
        }
    }

    private ByteBuffer readBody(int length) throws Exception {
        int bufferSize = Math.max(17, length);
        ByteBuffer buffer = this.receiveBufferPool.acquire(bufferSize);
        int readResult = this.getTransport().encodeOpcode14(this.getPort(), buffer, length);
        if (readResult != 0) {
            throw new Exception(new StringBuilder().insert(0, RequestConfig.xorDecode("")).append(readResult).toString());
        } else {
            ((Buffer)buffer).position(0);
            return buffer;
        }
    }

    final void dispatchMessage(Packet message) {
        for (PacketListener listener : this.listeners) {
            listener.onPacket(message);
        }

    }

    private void logError(Exception e) {
        Logger.logWarn(e.getMessage());
    }

    private boolean writeMessage(Packet message) {
        synchronized (this.writeLock) {
            int bufferSize = message.getEncodedSize() + 9;
            ByteBuffer buffer = this.sendBufferPool.acquire(bufferSize);
            int writeResult = this.getTransport().encodeOpcode12(this.getPort(), buffer, message);
            if (writeResult != 0) {
                Logger.logError(new StringBuilder().insert(0, RequestConfig.xorDecode("")).append(this.getHost()).append(RequestConfig.xorDecode("")).append(writeResult).append(RequestConfig.xorDecode("")).append(message).toString());
                return false;
            } else {
                return true;
            }
        }
    }

    final void flushPending() {
        if (this.pendingMessages != null) {
            Logger.logVerbose(new StringBuilder().insert(0, ((ConnectionInfo)this.connectionInfo).host).append(RequestConfig.xorDecode("")).toString());
            Packet[] messages = this.pendingMessages;
            int count = messages.length;

            for(int index = 0; index < count; ++index) {
                Packet message = messages[index];
                this.writeMessage(message);
            }
        }

        this.getTransport().encodeOpcode11(this.getPort());
        this.getTransport().encodeOpcode1(this.getPort());
        Logger.logInfo(new StringBuilder().insert(0, this.getHost()).append(RequestConfig.xorDecode("")).toString());
    }
}
