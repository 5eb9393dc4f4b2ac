/*
 * Dialog action that asks the shared primary channel to connect when its button is clicked; the
 * stored activity is not used here.
 */
package com.raltetix.rc.rcve.core.ui.activity;

import com.raltetix.rc.rcve.core.cache.ServiceHub;
import com.raltetix.rc.rcve.core.ui.dialog.DialogAction;

/**
 * ConnectAction.java
 *
 * 연결 시작 Action
 */
final class ConnectAction implements DialogAction {
	final VEMainActivity activity;

	ConnectAction(VEMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		ServiceHub.getInstance().getPrimaryChannel().requestConnect();
	}
}
