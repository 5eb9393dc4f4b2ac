package com.raltetix.rc.rcve.core.session.manager;

import com.raltetix.rc.rcve.core.config.snapshot.flags.FlagPair;

// Keeps the feature flags the web query granted to this session.
public final class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private volatile FlagPair flags = new FlagPair(0L, 0L);

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public FlagPair getSessionListener() {
        return flags;
    }

    public void setFlags(FlagPair flags) {
        this.flags = flags;
    }
}
