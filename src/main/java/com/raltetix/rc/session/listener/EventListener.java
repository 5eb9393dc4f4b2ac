package com.raltetix.rc.session.listener;

import com.raltetix.rc.frame.CameraFacing;

public interface EventListener {

    void onOpen();

    void onEvent(CameraFacing event);
}
