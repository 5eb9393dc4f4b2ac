/*
 * This flag callback starts capture on the primary channel when the flag is true. A false flag
 * leaves capture untouched.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import com.raltetix.rc.session.listener.FlagListener;
import com.raltetix.rc.rcve.core.cache.ServiceHub;

final class CameraStartListener implements FlagListener {
    final AbsCameraLayout cameraLayout;

    CameraStartListener(AbsCameraLayout layout) {
        this.cameraLayout = layout;
    }

    @Override
    public void onFlag(boolean isRegister) {
        if (isRegister) {
            ServiceHub.getInstance().getPrimaryChannel().startCapture();
        }
    }
}
