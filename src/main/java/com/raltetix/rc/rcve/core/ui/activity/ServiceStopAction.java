package com.raltetix.rc.rcve.core.ui.activity;

import com.raltetix.logging.Logger;
import com.raltetix.net.protocol.Packet;
import com.raltetix.rc.rcve.core.cache.ServiceHub;
import com.raltetix.rc.rcve.core.ui.dialog.DialogAction;

final class ServiceStopAction implements DialogAction {
    final VEMainActivity activity;

    ServiceStopAction(VEMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        Logger.logInfo(Packet.xorDecode(""));
        ServiceHub.getInstance().getPrimaryChannel().stopService();
    }
}
