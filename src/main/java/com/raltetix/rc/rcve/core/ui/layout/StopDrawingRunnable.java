/*
 * A UI task that sets the stop-drawing button on the overlay reached through the listener's
 * document layout. DocumentListener posts it on clear.
 */
package com.raltetix.rc.rcve.core.ui.layout;

final class StopDrawingRunnable implements Runnable {
    final DocumentListener listener;

    StopDrawingRunnable(DocumentListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.documentLayout.overlayLayout.setStopDrawingButton();
    }
}
