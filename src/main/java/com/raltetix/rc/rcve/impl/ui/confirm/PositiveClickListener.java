/*
 * Handles the positive button by calling the dialog's onClick and then closing the dialog.
 */
package com.raltetix.rc.rcve.impl.ui.confirm;

import android.view.View;

import com.raltetix.protocol.packet.PayloadField;
import com.raltetix.logging.Logger;

final class PositiveClickListener implements View.OnClickListener {
    final   ConfirmDialogBuilder    host;
    final   ConfirmDialog           dialog;

    PositiveClickListener(
            ConfirmDialogBuilder ii,
            ConfirmDialog iii
    ) {
        host = ii;
        dialog = iii;
    }

    @Override
    public void onClick(View view) {
        Logger.logVerbose(PayloadField.decodeString(""));

        dialog.onClick();
        // Using dismiss rather than cancel keeps CancelListener from also reporting a negative
        // answer.
        dialog.dismiss();
    }

}
