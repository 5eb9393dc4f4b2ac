/*
 * Surface holder callback for the document layout that logs each surface lifecycle event, pins the
 * buffer size whenever the surface changes, and redraws the document view once the surface exists.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.view.SurfaceHolder;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.core.text.Descrambler;
import com.raltetix.rc.rcve.core.util.codec.Unscrambler;

final class DocumentSurfaceCallback implements SurfaceHolder.Callback {
    final AbsDocumentLayout layout;

    DocumentSurfaceCallback(AbsDocumentLayout layout) {
        this.layout = layout;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.logDebug(Descrambler.descrambleString(""));
        // The buffer stays 480 wide by 640 tall whatever width and height the change reports; the
        // system scales it to fit the view.
        holder.setFixedSize(480, 640);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.logDebug(Descrambler.descrambleString(""));
        this.layout.surfaceView.redraw();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.logDebug(Unscrambler.unscramble(""));
    }
}
