/*
 * Routes session close and error callbacks through the texture layout's runOnUi, wrapping each in
 * its own runnable that holds this listener so it can reach the layout.
 */
package com.raltetix.rc.rcve.core.ui.layout;

final class CameraTextureCallbackListener implements com.raltetix.rc.session.listener.CloseListener {
    final AbsCameraTextureLayout layout;

    CameraTextureCallbackListener(AbsCameraTextureLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClose(){
        layout.runOnUi(new com.raltetix.rc.rcve.core.ui.layout.LibraryExecuteRunnable(this));
    }

    @Override
    public void onError() {
        layout.runOnUi(new com.raltetix.rc.rcve.core.ui.layout.StopSessionRunnable(this));
    }
}
