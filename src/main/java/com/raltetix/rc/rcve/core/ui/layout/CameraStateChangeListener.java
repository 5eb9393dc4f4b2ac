/*
 * On each camera facing event, asks the layout to post a layout change, initializes the primary
 * channel once, then passes the manager's current front-camera flag to the channel.
 */
package com.raltetix.rc.rcve.core.ui.layout;

final class CameraStateChangeListener implements com.raltetix.rc.session.listener.EventListener {
    final AbsCameraLayout layout;
    /**
     * True until the first event, so initialize runs once and before the channel's first
     * setFrontCamera call.
     */
    boolean firstCall;

    CameraStateChangeListener(AbsCameraLayout layout) {
        this.layout = layout;

        firstCall = true;
    }

    @Override
    public void onEvent(com.raltetix.rc.frame.CameraFacing data) {
        layout.postLayoutChange();
        if (firstCall == true) {
            com.raltetix.rc.rcve.core.cache.ServiceHub.getInstance().getPrimaryChannel().initialize();
            firstCall = false;
        }

        boolean isFront = com.raltetix.rc.rcve.core.camera.CameraSizeManager.getInstance().isFrontCamera();
        com.raltetix.rc.rcve.core.cache.ServiceHub.getInstance().getPrimaryChannel().setFrontCamera(isFront);
    }

    @Override
    public void onOpen() {

    }
}
