package com.raltetix.rc.session.listener;

import com.raltetix.rc.frame.PreviewFrame;

public interface FrameListener {

    void onFrame(byte[] frame);

    void onFrameWithInfo(byte[] frame, PreviewFrame info);
}
