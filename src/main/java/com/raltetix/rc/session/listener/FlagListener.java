package com.raltetix.rc.session.listener;

public interface FlagListener {

    void onFlag(boolean flag);
}
