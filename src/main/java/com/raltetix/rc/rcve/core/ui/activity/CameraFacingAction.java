package com.raltetix.rc.rcve.core.ui.activity;

import com.raltetix.logging.Logger;
import com.raltetix.rc.frame.CameraFacing;
import com.raltetix.rc.rcve.api.impl.LibraryStatusManager;
import com.raltetix.rc.rcve.core.camera.CameraSizeManager;
import com.raltetix.rc.rcve.core.cache.ServiceHub;
import com.raltetix.rc.rcve.core.ui.dialog.DialogAction;

final class CameraFacingAction implements DialogAction {
    final VEMainActivity activity;

    CameraFacingAction(VEMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        Logger.logInfo(LibraryStatusManager.decode(""));
        ServiceHub.getInstance().getPrimaryChannel().startCamera();
        CameraSizeManager.getInstance().setFacing(CameraFacing.BACK);
    }
}
