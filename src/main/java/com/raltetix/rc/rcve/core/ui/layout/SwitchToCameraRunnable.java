/*
 * A UI task posted by showCameraView that hides the document layout and shows the camera layout.
 * It uses the child fields filled in by onFinishInflate.
 */
package com.raltetix.rc.rcve.core.ui.layout;

final class SwitchToCameraRunnable implements Runnable {
    final AbsVEMainLayout mainLayout;

    SwitchToCameraRunnable(AbsVEMainLayout layout) {
        mainLayout = layout;
    }

    @Override
    public void run() {
        mainLayout.documentLayout.hide();
        mainLayout.cameraLayout.show();
    }
}
