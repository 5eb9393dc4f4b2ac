/*
 * Dialog action that calls sendRemoteAction on the shared primary channel when clicked; no
 * pause-specific argument is passed, and the stored activity is unused.
 */
package com.raltetix.rc.rcve.core.ui.activity;

import com.raltetix.rc.rcve.core.cache.ServiceHub;
import com.raltetix.rc.rcve.core.ui.dialog.DialogAction;

/**
 * RemotePauseAction.java
 *
 * 원격 일시중지 Action
 */
final class RemotePauseAction implements DialogAction {
	final VEMainActivity activity;

	RemotePauseAction(VEMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		ServiceHub.getInstance().getPrimaryChannel().sendRemoteAction();
	}

}
