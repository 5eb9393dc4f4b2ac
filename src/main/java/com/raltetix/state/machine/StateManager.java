/*
 * Singleton that owns one transfer session per channel port and a StateTracker for the group.
 * configure builds the sessions, records the ports of encrypted channels, and moves the tracker to
 * STARTING. Afterwards each session reports its own state changes through a shared
 * StateChangeListener, which pushes the tracker onward. Lookups and readiness checks need the
 * tracker out of IDLE, and reset returns to IDLE only from STARTING, clearing the sessions.
 */
package com.raltetix.state.machine;

import android.util.SparseArray;

import com.raltetix.net.protocol.Channel;
import com.raltetix.net.protocol.ConnectionOptions;
import com.raltetix.net.protocol.Packet;
import com.raltetix.net.session.TransferSession;
import com.raltetix.logging.Logger;

import java.util.ArrayList;
import java.util.List;

public final class StateManager {

  /**
   * Package-private so StateChangeListener can read and drive it.
   */
  final StateTracker tracker = new StateTracker();
  private SparseArray<TransferSession> sessions = null;
  /**
   * Ports of encrypted channels; only these are checked by allReady.
   */
  private int[] activeIds = null;
  /**
   * Single session-level listener attached to every session this manager creates.
   */
  private final com.raltetix.net.session.StateListener listener = new StateChangeListener(this);

  StateManager() {
  }

  public static StateManager getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public void configure(Channel[] channels) {
    // Configuration is accepted only while the tracker is IDLE or CLOSED.
    if (!tracker.isIdleOrStopped()) {
      throw new IllegalStateException(
          Packet.xorDecode("") + tracker
              .getState()
      );
    }
    if (channels == null || channels.length <= 0) {
      throw new IllegalArgumentException(
          com.raltetix.rc.rcve.api.impl.util.LibraryListenerContainer.decodeText(""));
    }

    // Sessions are collected locally and stored only after every check passes, so a throwing call
    // leaves the previous sessions and ids untouched.
    SparseArray<TransferSession> newSessions = new SparseArray<>(channels.length);
    List<Integer> encrypted = new ArrayList<>();

    for (Channel channel : channels) {
      // Ports must be unique: channels on ports 5, 7, 5 fail on the third with the port in the
      // message.
      if (newSessions.get(channel.port) != null) {
        throw new IllegalArgumentException(
            Packet.xorDecode("") + channel.port
        );
      }

      TransferSession session = createSession(channel);
      newSessions.append(channel.port, session);

      if (channel.encrypted) {
        encrypted.add(channel.port);
      }
    }

    // At least one channel must be encrypted, which also keeps activeIds non-empty.
    if (encrypted.isEmpty()) {
      throw new IllegalArgumentException(
          com.raltetix.rc.rcve.api.impl.util.LibraryListenerContainer.decodeText(""));
    }

    int[] ids = new int[encrypted.size()];
    for (int i = 0; i < encrypted.size(); i++) {
      ids[i] = encrypted.get(i);
    }

    // Tracker listeners are notified inside this call, before the new sessions are stored below.
    if (!tracker.canTransitionToStarting()) {
      throw new IllegalStateException(
          Packet.xorDecode("") + tracker
              .getState()
      );
    }

    sessions = newSessions;
    activeIds = ids;

    Logger.logInfo(
        com.raltetix.rc.rcve.api.impl.util.LibraryListenerContainer.decodeText(""));
  }

  public void reset() {
    // Only from STARTING; short-circuit evaluation means the IDLE transition is not attempted
    // otherwise.
    if (!tracker.canStart() || !tracker.canTransitionToIdle()) {
      throw new IllegalStateException(
          Packet.xorDecode("") + tracker
              .getState()
      );
    }

    sessions = null;
    activeIds = null;

    Logger.logInfo(
        com.raltetix.rc.rcve.api.impl.util.LibraryListenerContainer.decodeText(""));
  }

  public TransferSession getSession(int code) {
    if (tracker.isIdle()) {
      throw new IllegalStateException(Packet.xorDecode(""));
    }

    TransferSession session = sessions.get(code);
    // An unknown port raises NullPointerException naming the code rather than returning null.
    if (session == null) {
      throw new NullPointerException(
          com.raltetix.rc.rcve.api.impl.util.LibraryListenerContainer.decodeText("") + code);
    }

    return session;
  }

  public boolean sendTo(int code, String message, ConnectionOptions retryPolicy) {
    return getSession(code).startTransfer(message, retryPolicy);
  }

  public void startAll() {
    // Sessions are stopped only if this call itself moves the tracker from RUNNING, PAUSED or
    // STOPPING to CLOSED.
    if (tracker.isActiveState() && tracker.canTransitionToClosed()) {
      for (int i = 0; i < sessions.size(); i++) {
        sessions.get(sessions.keyAt(i)).stopSession();
      }
    }
  }

  public boolean allReady() {
    if (tracker.isIdle()) {
      throw new IllegalStateException(Packet.xorDecode(""));
    }

    for (int i : activeIds) {
      TransferSession session = sessions.get(i);
      if (!session.isConnected()) {
        return false;
      }
    }

    return true;
  }

  public boolean allStopped() {
    if (tracker.isIdle()) {
      throw new IllegalStateException(
          com.raltetix.rc.rcve.api.impl.util.LibraryListenerContainer.decodeText(""));
    }

    for (int i = 0; i < sessions.size(); i++) {
      int id = sessions.keyAt(i);
      TransferSession session = sessions.get(id);
      if (!session.isIdle()) {
        return false;
      }
    }

    return true;
  }

  public ConnectionState getState() {
    return tracker.getState();
  }

  public void addStateListener(StateListener listener) {
    tracker.addListener(listener);
  }

  public void removeStateListener(StateListener listener) {
    tracker.removeListener(listener);
  }

  public void clearStateListeners() {
    tracker.clearListeners();
  }

  private TransferSession createSession(Channel channel) {
    // The session gets the channel's connection info, its queued packets, and its compressed flag
    // as the retry setting.
    ReconnectHandler session = new ReconnectHandler(channel.create());
    session.setPendingMessages(channel.packets);
    session.setRetryEnabled(channel.compressed);
    session.setListener(listener);
    return session;
  }

}
