/*
 * Dialog action that, when clicked, launches an activity for an Intent whose action string is
 * built by ProtocolConstants.decodeXor.
 */
package com.raltetix.rc.rcve.core.ui.activity;

import android.content.Intent;

import com.raltetix.rc.rcve.core.protocol.ProtocolConstants;
import com.raltetix.rc.rcve.core.ui.dialog.DialogAction;

final class MainActivityIntentListener implements DialogAction {
  final VEMainActivity activity;

  MainActivityIntentListener(VEMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick() {
    Intent intent = new Intent(ProtocolConstants.decodeXor(""));
    // Android's startActivity throws ActivityNotFoundException when nothing on the device handles
    // this action.
    activity.startActivity(intent);
  }
}
