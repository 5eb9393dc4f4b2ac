/*
 * Dialog action whose click calls sendRemoteAction on the shared primary channel with no
 * stop-specific argument; the stored activity field is not read here.
 */
package com.raltetix.rc.rcve.core.ui.activity;

import com.raltetix.rc.rcve.core.cache.ServiceHub;
import com.raltetix.rc.rcve.core.ui.dialog.DialogAction;

/**
 * RemoteStopAction.java
 *
 * 원격 중지 Action
 */
final class RemoteStopAction implements DialogAction {
	final VEMainActivity activity;

	RemoteStopAction(VEMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		ServiceHub.getInstance().getPrimaryChannel().sendRemoteAction();
	}

}
