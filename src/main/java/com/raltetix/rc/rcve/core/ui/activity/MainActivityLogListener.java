/*
 * Dialog action that writes an informational log entry and then disconnects the shared primary
 * channel, so clicking it ends the current connection.
 */
package com.raltetix.rc.rcve.core.ui.activity;

import com.raltetix.logging.Logger;
import com.raltetix.permission.AppSettingsHelper;
import com.raltetix.rc.rcve.core.cache.ServiceHub;
import com.raltetix.rc.rcve.core.ui.dialog.DialogAction;

final class MainActivityLogListener implements DialogAction {
  final VEMainActivity activity;

  MainActivityLogListener(VEMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick() {
    Logger.logInfo(AppSettingsHelper.unscramble(""));

    // The log line is written before the disconnect, so it appears even if disconnect throws.
    ServiceHub.getInstance().getPrimaryChannel().disconnect();
  }
}
