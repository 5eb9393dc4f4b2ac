package com.raltetix.rc.rcve.core.cache;

import com.raltetix.net.protocol.Channel;
import com.raltetix.net.protocol.ConnectionOptions;
import com.raltetix.net.protocol.Packet;
import com.raltetix.rc.rcve.core.connection.ChannelType;
import com.raltetix.rc.rcve.core.connection.ControlSession;
import com.raltetix.rc.rcve.core.connection.ProtocolSession;
import com.raltetix.rc.rcve.core.connection.ScreenSession;
import com.raltetix.rc.rcve.core.net.CommandHelper;
import com.raltetix.state.machine.ConnectionState;
import com.raltetix.state.machine.StateListener;
import com.raltetix.state.machine.StateManager;

import java.nio.charset.StandardCharsets;

// The session's three channels over StateManager: control (ChannelType.DEFAULT), screen/camera
// stream (SECONDARY) and picture-in-picture stream (NONE).
public final class ServiceHub {

    private static final ServiceHub INSTANCE = new ServiceHub();

    private final StateManager stateManager = StateManager.getInstance();
    private final ControlSession primaryChannel;
    private final ScreenSession secondaryChannel;
    private final ProtocolSession tertiaryChannel;
    private final ImageCache imageCache = new ImageCache();
    private String pinCode;
    private ConnectionOptions options;

    private ServiceHub() {
        stateManager.configure(new Channel[] { ChannelType.DEFAULT, ChannelType.SECONDARY, ChannelType.NONE });
        primaryChannel = new ControlSession(stateManager.getSession(ChannelType.DEFAULT.port));
        secondaryChannel = new ScreenSession(stateManager.getSession(ChannelType.SECONDARY.port));
        tertiaryChannel = new ProtocolSession(stateManager.getSession(ChannelType.NONE.port));
    }

    public static ServiceHub getInstance() {
        return INSTANCE;
    }

    public ControlSession getPrimaryChannel() {
        return primaryChannel;
    }

    public ScreenSession getSecondaryChannel() {
        return secondaryChannel;
    }

    public ProtocolSession getTertiaryChannel() {
        return tertiaryChannel;
    }

    public ImageCache getImageCache() {
        return imageCache;
    }

    public CommandHelper getSessionListener() {
        return CommandHelper.INSTANCE;
    }

    public void addListener(StateListener listener) {
        stateManager.addStateListener(listener);
    }

    public void removeListener(StateListener listener) {
        stateManager.removeStateListener(listener);
    }

    // All channels connected.
    public boolean isReadyState() {
        return stateManager.getState() == ConnectionState.PAUSED;
    }

    // Closes every channel (StateManager.startAll stops the sessions of an active group).
    public void startChannels() {
        stateManager.startAll();
    }

    // The PIN and options that ConnectionRunner got from the web query, used by connectChannels.
    public synchronized void setConnectionOptions(String pinCode, ConnectionOptions options) {
        this.pinCode = pinCode;
        this.options = options;
    }

    public synchronized boolean connectChannels() {
        if (options == null) {
            return false;
        }
        boolean started = primaryChannel.connect(pinCode, options);
        started &= secondaryChannel.connect(pinCode, options);
        started &= tertiaryChannel.connect(pinCode, options);
        return started;
    }

    // Whether a channel is connecting or all are connected.
    public boolean isConnecting() {
        ConnectionState state = stateManager.getState();
        return state == ConnectionState.RUNNING || state == ConnectionState.PAUSED;
    }

    // Text the control channel hands on to the stream channels, sent as the status-4 packet it came in.
    public void sendOnSecondary(String data) {
        secondaryChannel.sendMessageAsync(new Packet(200, 4, data.getBytes(StandardCharsets.UTF_8)));
    }

    public void sendOnTertiary(String data) {
        tertiaryChannel.sendMessageAsync(new Packet(200, 4, data.getBytes(StandardCharsets.UTF_8)));
    }
}
