/*
 * A UI task that sets the start-drawing button on the overlay reached through the listener's
 * document layout. DocumentListener posts it when a command ends.
 */
package com.raltetix.rc.rcve.core.ui.layout;

final class StartDrawingRunnable implements Runnable {
    final DocumentListener listener;

    StartDrawingRunnable(DocumentListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.documentLayout.overlayLayout.setStartDrawingButton();
    }
}
