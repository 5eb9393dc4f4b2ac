package com.raltetix.rc.rcve.core.ui.activity;

import com.raltetix.rc.rcve.core.ui.dialog.DialogAction;

final class NoOpAction implements DialogAction {
    final VEMainActivity activity;

    NoOpAction(VEMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {

    }
}
