package com.raltetix.rc.rcve.core.ui.activity;

import com.raltetix.rc.rcve.core.cache.ServiceHub;
import com.raltetix.rc.rcve.core.ui.dialog.DialogAction;

final class PauseAction implements DialogAction {
    final VEMainActivity activity;

    PauseAction(VEMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        ServiceHub.getInstance().getPrimaryChannel().pause();
    }
}
