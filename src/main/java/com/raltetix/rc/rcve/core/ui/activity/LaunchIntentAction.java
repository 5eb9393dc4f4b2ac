/*
 * Dialog action that starts an activity from an Intent whose action string is decoded at click
 * time and launched through the host activity.
 */
package com.raltetix.rc.rcve.core.ui.activity;

import android.content.Intent;

import com.raltetix.net.protocol.Packet;
import com.raltetix.rc.rcve.core.ui.dialog.DialogAction;

/**
 * LaunchIntentAction.java
 *
 * Intent 액션으로 액티비티를 실행하는 Action
 */
final class LaunchIntentAction implements DialogAction {
	final VEMainActivity activity;

	LaunchIntentAction(VEMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		Intent intent = new Intent(Packet.xorDecode(""));
		activity.startActivity(intent);
	}
}
