/*
 * Maps camera mode messages to primary channel commands, logging a debug message before each: ON
 * and TORCH send camera-on, while OFF and AUTO send camera-off.
 */
package com.raltetix.rc.rcve.core.ui.layout;

final class CameraStateListener implements com.raltetix.rc.session.listener.SessionListener {
    final AbsCameraLayout layout;

    CameraStateListener(AbsCameraLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onMessage(com.raltetix.rc.frame.CameraMode data) {
        // TORCH counts as on and AUTO as off; any other value, including null, matches neither
        // branch and sends nothing.
        if (data == com.raltetix.rc.frame.CameraMode.ON || data == com.raltetix.rc.frame.CameraMode.TORCH) {
            com.raltetix.logging.Logger.logDebug(com.raltetix.rc.rcve.core.model.ShortRect.decodeString(""));
            com.raltetix.rc.rcve.core.cache.ServiceHub.getInstance().getPrimaryChannel().sendCameraOn();
        }
        else if (data == com.raltetix.rc.frame.CameraMode.OFF || data == com.raltetix.rc.frame.CameraMode.AUTO) {
            com.raltetix.logging.Logger.logDebug(com.raltetix.net.protocol.ConnectionOptions.xorDecode(""));
            com.raltetix.rc.rcve.core.cache.ServiceHub.getInstance().getPrimaryChannel().sendCameraOff();
        }
    }
}
