/*
 * Dialog action that asks the shared primary channel to stop recording when its button is clicked;
 * the stored activity reference is not used.
 */
package com.raltetix.rc.rcve.core.ui.activity;

import com.raltetix.rc.rcve.core.cache.ServiceHub;
import com.raltetix.rc.rcve.core.ui.dialog.DialogAction;

/**
 * StopRecordAction.java
 *
 * 녹화 중지 Action
 */
final class StopRecordAction implements DialogAction {
	final VEMainActivity activity;

	StopRecordAction(VEMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		ServiceHub.getInstance().getPrimaryChannel().stopRecording();
	}
}
