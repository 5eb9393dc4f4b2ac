/*
 * An observer on the main layout's ModeObservable that turns each ViewMode update into a view
 * switch. CAMERA calls showCameraView and DOCUMENT calls showDocumentView.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.core.service.channel.util.TextCodec;
import com.raltetix.rc.rcve.core.ui.model.ViewMode;

import java.util.Observable;
import java.util.Observer;

final class ModeObserver implements Observer {
    final AbsVEMainLayout mainLayout;

    ModeObserver(AbsVEMainLayout layout) {
        this.mainLayout = layout;
    }

    @Override
    public void update(Observable observable, Object view) {
        // Notifications whose argument is not a ViewMode, including a null argument, are ignored.
        if (!(view instanceof ViewMode)) {
            return;
        }

        ViewMode mode = (ViewMode) view;

        switch (mode) {
            case CAMERA:
                mainLayout.showCameraView();
                break;
            case DOCUMENT:
                mainLayout.showDocumentView();
                break;
            default:
                // Any other mode is only logged as an error with the mode appended, and the view
                // does not change.
                Logger.logError(new StringBuilder().insert(0, TextCodec.decodeXor("")).append(mode).toString());
        }
    }
}
