package com.raltetix.rc.session.listener;

public interface DataListener {

    void onStart();

    void onData(byte[] data);
}
