package com.raltetix.rc.rcve.core.ui.layout;

import com.raltetix.base.util.text.TextDecoder;
import com.raltetix.logging.Logger;
import com.raltetix.rc.camera.api.callback.CameraStateListener;
import com.raltetix.rc.frame.CameraFacing;
import com.raltetix.rc.rcve.core.channel.manager.ChannelManager;
import com.raltetix.rc.rcve.core.util.text.TextScrambler;

final class CameraStateCallback implements CameraStateListener {
    final AbsCameraLayout layout;

    CameraStateCallback(AbsCameraLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onEvent(CameraFacing facing) {
        Logger.logError(new StringBuilder().insert(0, TextDecoder.decodeXor("")).append(facing).append(TextScrambler.decodeXor("")).toString());
    }

    @Override
    public void onIndex(int index) {
        Logger.logError(new StringBuilder().insert(0, TextDecoder.decodeXor("")).append(index).append(TextScrambler.decodeXor("")).toString());
    }

    @Override
    public void onPause() {
        Logger.logError(TextScrambler.decodeXor(""));
        ChannelManager.getInstance().getPrimaryChannel().refreshSession();
    }

    @Override
    public void onReset() {
        Logger.logError(TextScrambler.decodeXor(""));
        ChannelManager.getInstance().getPrimaryChannel().refreshSession();
    }

    @Override
    public void onResume() {
        Logger.logError(TextDecoder.decodeXor(""));
        ChannelManager.getInstance().getPrimaryChannel().refreshSession();
    }
}
