/*
 * Runnable created on session start: in camera state it swaps the camera layout's cameras, and in
 * document state it redraws the document surface view.
 */
package com.raltetix.rc.rcve.core.ui.layout;

final class VEMainModeRunnable implements Runnable {
    final VEMainCallback owner;

    VEMainModeRunnable(VEMainCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(this.owner.layout.getMainState().isCameraState()) {
            (this.owner.layout.cameraLayout).swapCameras();
        }
        else if(this.owner.layout.getMainState().isDocumentState()) {
            (this.owner.layout.documentLayout.getSurfaceView()).redraw();
        }
    }
}
