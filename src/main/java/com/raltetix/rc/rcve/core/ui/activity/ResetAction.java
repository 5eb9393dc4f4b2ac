package com.raltetix.rc.rcve.core.ui.activity;

import com.raltetix.rc.rcve.core.ui.dialog.DialogAction;

final class ResetAction implements DialogAction {
    final VEMainActivity activity;

    ResetAction(VEMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.hideMainMenu();
    }
}
