package com.raltetix.rc.rcve.core.connection;

public interface StateCodeListener {

    public void onState(int state);
}
