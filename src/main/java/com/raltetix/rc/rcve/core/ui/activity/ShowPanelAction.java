/*
 * Action callback that, when executed, writes a debug log line and then asks the host activity to
 * show its exit dialog.
 */
package com.raltetix.rc.rcve.core.ui.activity;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.core.state.StatusModel;
import com.raltetix.rc.rcve.core.ui.listener.ActionCallback;

/**
 * ShowPanelAction.java
 *
 * 컨트롤 패널 보여주기 Action
 */
final class ShowPanelAction implements ActionCallback {
	final VEMainActivity activity;

	ShowPanelAction(VEMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void execute() {
		Logger.logDebug(StatusModel.decodeString(""));
		activity.showExitDialog();
	}
}
