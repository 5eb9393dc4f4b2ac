/*
 * Session state listener for the camera layout. Facing and index events are only logged, while
 * pause, reset and resume each log a message and then ask the service hub's primary channel to
 * refresh its session.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import com.raltetix.base.util.text.TextDecoder;
import com.raltetix.logging.Logger;
import com.raltetix.rc.session.listener.StateListener;
import com.raltetix.rc.frame.CameraFacing;
import com.raltetix.rc.rcve.core.cache.ServiceHub;
import com.raltetix.rc.rcve.core.util.text.TextScrambler;

final class CameraStateCallback implements StateListener {
    final AbsCameraLayout layout;

    CameraStateCallback(AbsCameraLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onEvent(CameraFacing facing) {
        // The log line is a decoded prefix, then the facing value, then a decoded suffix;
        // inserting at offset 0 into the empty builder has the same effect as appending.
        Logger.logError(new StringBuilder().insert(0, TextDecoder.decodeXor("")).append(facing).append(TextScrambler.decodeXor("")).toString());
    }

    @Override
    public void onIndex(int index) {
        Logger.logError(new StringBuilder().insert(0, TextDecoder.decodeXor("")).append(index).append(TextScrambler.decodeXor("")).toString());
    }

    @Override
    public void onPause() {
        Logger.logError(TextScrambler.decodeXor(""));
        ServiceHub.getInstance().getPrimaryChannel().refreshSession();
    }

    @Override
    public void onReset() {
        Logger.logError(TextScrambler.decodeXor(""));
        ServiceHub.getInstance().getPrimaryChannel().refreshSession();
    }

    @Override
    public void onResume() {
        Logger.logError(TextDecoder.decodeXor(""));
        ServiceHub.getInstance().getPrimaryChannel().refreshSession();
    }
}
