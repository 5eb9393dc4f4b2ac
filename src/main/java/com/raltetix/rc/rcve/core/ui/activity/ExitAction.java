/*
 * Dialog action that ends the remote session: on click it logs, disconnects the shared primary
 * channel, and resets the stored camera facing to BACK.
 */
package com.raltetix.rc.rcve.core.ui.activity;

import com.raltetix.logging.Logger;
import com.raltetix.net.protocol.packet.PacketHelper;
import com.raltetix.rc.frame.CameraFacing;
import com.raltetix.rc.rcve.core.camera.CameraSizeManager;
import com.raltetix.rc.rcve.core.cache.ServiceHub;
import com.raltetix.rc.rcve.core.ui.dialog.DialogAction;

/**
 * ExitAction.java
 *
 * 원격지원 종료 Action
 */
final class ExitAction implements DialogAction {
	final VEMainActivity activity;

	ExitAction(VEMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {

		Logger.logInfo(PacketHelper.decode(""));

		ServiceHub.getInstance().getPrimaryChannel().disconnect();

		// Leaves the shared CameraSizeManager facing set to BACK for whatever uses it after this
		// session.
		CameraSizeManager.getInstance().setFacing(CameraFacing.BACK);
	}
}
