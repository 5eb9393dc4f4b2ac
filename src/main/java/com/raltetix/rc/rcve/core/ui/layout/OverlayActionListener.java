/*
 * A close callback bound to one overlay view. An error shows the picture control as disabled, and
 * a close shows it as enabled; both go through the overlay layout.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.view.View;

import com.raltetix.rc.session.listener.CloseListener;

final class OverlayActionListener implements CloseListener {
    final AbsCameraOverlayLayout overlayLayout;
    final View view;

    OverlayActionListener(AbsCameraOverlayLayout layout, View view) {
        this.overlayLayout = layout;
        this.view = view;
    }

    @Override
    public void onError() {
        overlayLayout.showPictureDisabled(view);
    }

    @Override
    public void onClose() {
        overlayLayout.showPictureEnabled(view);
    }
}
