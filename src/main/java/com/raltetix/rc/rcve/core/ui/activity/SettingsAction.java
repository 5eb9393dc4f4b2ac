/*
 * Dialog action that opens settings through the CommandHelper singleton, passing the host's
 * Activity and the settingsTarget value read from the activity at click time.
 */
package com.raltetix.rc.rcve.core.ui.activity;

import com.raltetix.rc.rcve.core.net.CommandHelper;
import com.raltetix.rc.rcve.core.ui.dialog.DialogAction;

/**
 * SettingsAction.java
 *
 * 설정 Action
 */
final class SettingsAction implements DialogAction {
	final VEMainActivity activity;

	SettingsAction(VEMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		CommandHelper.instance.openSettings(activity.getActivity(), activity.settingsTarget);
	}
}
