/*
 * On click, runs execute on every action callback the base overlay layout lists; unlike the
 * document overlay listeners, it leaves the clicked view enabled.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.view.View;

import java.util.List;

final class OverlayClickNotifier implements View.OnClickListener {
    final BaseOverlayLayout layout;

    OverlayClickNotifier(BaseOverlayLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        for (com.raltetix.rc.rcve.core.ui.listener.ActionCallback next : (List<com.raltetix.rc.rcve.core.ui.listener.ActionCallback>) layout.getItems()) {
            next.execute();
        }
    }
}
