package com.raltetix.rc.session.listener;

import com.raltetix.rc.frame.CameraMode;

public interface SessionListener {

    void onMessage(CameraMode mode);
}
