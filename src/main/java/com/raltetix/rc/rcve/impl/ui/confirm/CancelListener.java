/*
 * Passes a cancel of the dialog, from any path that calls cancel, to the negative listener.
 */
package com.raltetix.rc.rcve.impl.ui.confirm;

import android.content.DialogInterface;

import com.raltetix.net.protocol.Packet;
import com.raltetix.logging.Logger;

final class CancelListener implements DialogInterface.OnCancelListener {
    final   ConfirmDialogBuilder    host;
    final   ConfirmDialog           dialog;

    CancelListener(
            ConfirmDialogBuilder ii,
            ConfirmDialog iii
    ) {
        host = ii;
        dialog = iii;
    }
    @Override
    public  void    onCancel(DialogInterface dialog) {
        Logger.logVerbose(Packet.xorDecode(""));

        // No dismiss here, because Dialog.cancel dismisses the dialog itself.
        this.dialog.fireNegative();
    }
}
