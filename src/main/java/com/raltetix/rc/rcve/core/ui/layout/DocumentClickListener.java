/*
 * Forwards each click to the document layout's notifyViewReady, passing the clicked view along.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.view.View;

final class DocumentClickListener implements View.OnClickListener {
    final AbsDocumentLayout layout;

    DocumentClickListener(AbsDocumentLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.notifyViewReady(v);
    }
}
