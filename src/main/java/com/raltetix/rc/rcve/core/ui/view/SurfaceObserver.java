/*
 * Observer that turns mode changes into DrawingSurfaceView calls: FIRST_MODE starts drawing,
 * SECOND_MODE ends it, and any other argument, including null, is ignored.
 */
package com.raltetix.rc.rcve.core.ui.view;

import com.raltetix.rc.rcve.core.state.ModeState;

import java.util.Observable;
import java.util.Observer;

final class SurfaceObserver implements Observer {

    final DrawingSurfaceView view;

    SurfaceObserver(DrawingSurfaceView view) {
        this.view = view;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (ModeState.FIRST_MODE.equals(arg)) {
            this.view.notifyDrawingStart();
        } else if (ModeState.SECOND_MODE.equals(arg)) {
            this.view.notifyDrawingEnd();
        }
    }
}
