package com.raltetix.state.machine;

// States of the channel group that StateTracker keeps: IDLE (not configured), STARTING (configured,
// disconnected), RUNNING (connecting), PAUSED (all channels connected), CLOSED (disconnecting).
public enum ConnectionState {
    IDLE,
    STARTING,
    RUNNING,
    PAUSED,
    STOPPING,
    CLOSED
}
