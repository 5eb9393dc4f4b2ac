/*
 * Runnable that hides the main layout's camera layout and then shows its document layout.
 */
package com.raltetix.rc.rcve.core.ui.layout;

final class VEMainRunnable implements Runnable {
    final AbsVEMainLayout layout;

    VEMainRunnable(AbsVEMainLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        this.layout.cameraLayout.hide();
        this.layout.documentLayout.show();
    }
}
