package com.raltetix.rc.rcve.impl.connection;

// Told by ConnectionRunner how the web query and the channel connection end.
public interface ExecuteErrorListener {
    void onException(Exception e);

    void onConnectFailed();

    void clearRunner();

    void onSessionEnd();
}
