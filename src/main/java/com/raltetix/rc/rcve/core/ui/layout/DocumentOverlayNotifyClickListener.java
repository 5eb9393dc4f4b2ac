/*
 * On click, disables the clicked view so it can't fire again, then calls onSessionStopped on every
 * callback the overlay layout lists.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.view.View;

final class DocumentOverlayNotifyClickListener implements View.OnClickListener {
    final AbsDocumentOverlayLayout layout;

    DocumentOverlayNotifyClickListener(AbsDocumentOverlayLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        v.setEnabled(false);
        for(com.raltetix.rc.rcve.core.ui.listener.ActivityCallbacks callback : layout.getItems()) {
            callback.onSessionStopped();
        }
    }
}
