package com.raltetix.rc.session.listener;

import com.raltetix.rc.frame.CameraFacing;

public interface StateListener {

    void onEvent(CameraFacing event);

    void onIndex(int index);

    void onPause();

    void onResume();

    void onReset();
}
