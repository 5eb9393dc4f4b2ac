/*
 * Passes screen events to the main layout: start and stop go to the layout's main state object,
 * and each incoming bitmap frame is drawn on the document layout's surface view.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.graphics.Bitmap;

final class VEMainCallbackListener implements com.raltetix.rc.rcve.core.connection.ScreenListener {
    final AbsVEMainLayout layout;

    VEMainCallbackListener(AbsVEMainLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onStop() {
        layout.getMainState().stop();
    }

    @Override
    public void onStart() {
        layout.getMainState().start();
    }

    @Override
    public void onFrame(Bitmap frame) {
        layout.documentLayout.getSurfaceView().drawFrame(frame);
    }
}
