package com.raltetix.rc.session.listener;

public interface CloseListener {

    void onClose();

    void onError();
}
