package com.raltetix.net.session;

// States of one transfer session: IDLE -> STARTING -> RUNNING (-> STOPPING -> RUNNING) -> PAUSED (closing) -> IDLE.
public enum SessionState {
    IDLE,
    STARTING,
    RUNNING,
    STOPPING,
    PAUSED
}
