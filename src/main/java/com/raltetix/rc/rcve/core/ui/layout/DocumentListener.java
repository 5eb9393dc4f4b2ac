/*
 * A remote command sender for a document layout. On clear it posts the stop-drawing button update,
 * and on end the start-drawing one. In both cases the update is posted to the UI thread before the
 * inherited handling runs.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import com.raltetix.rc.rcve.core.ui.listener.RemoteCommandSender;

final class DocumentListener extends RemoteCommandSender {
    final AbsDocumentLayout documentLayout;

    DocumentListener(AbsDocumentLayout layout) {
        this.documentLayout = layout;
    }

    @Override
    public void onClear() {
        documentLayout.runOnUi(new StopDrawingRunnable(this));
        super.onClear();
    }

    @Override
    public void onEnd() {
        documentLayout.runOnUi(new StartDrawingRunnable(this));
        super.onEnd();
    }
}
