package com.raltetix.net.session;

public interface StateListener {
    void onStateChanged(SessionState previous, SessionState current);
}
