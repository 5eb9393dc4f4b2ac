/*
 * Dialog action that calls sendRemoteAction on the shared primary channel when clicked; it passes
 * no argument, so the channel alone determines what is sent.
 */
package com.raltetix.rc.rcve.core.ui.activity;

import com.raltetix.rc.rcve.core.cache.ServiceHub;
import com.raltetix.rc.rcve.core.ui.dialog.DialogAction;

/**
 * RemoteStartAction.java
 *
 * 원격지원 시작 Action
 */
final class RemoteStartAction implements DialogAction {
	final VEMainActivity activity;

	RemoteStartAction(VEMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		ServiceHub.getInstance().getPrimaryChannel().sendRemoteAction();
	}

}
