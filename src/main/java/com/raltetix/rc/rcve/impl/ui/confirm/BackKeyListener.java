/*
 * Intercepts back-key presses on a ConfirmDialog and uses the builder's cancelable flag to decide
 * between ignoring the press and closing the dialog.
 */
package com.raltetix.rc.rcve.impl.ui.confirm;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.raltetix.protocol.packet.Opcodes;
import com.raltetix.rc.camera.CameraConfigurator;
import com.raltetix.logging.Logger;

final   class   BackKeyListener implements DialogInterface.OnKeyListener {
    final   ConfirmDialogBuilder    host;
    final   ConfirmDialog           dialog;

    BackKeyListener(
            ConfirmDialogBuilder ii,
            ConfirmDialog iii
    ) {
        host = ii;
        dialog = iii;
    }

    @Override
    public boolean onKey(
            DialogInterface dialog,
            int keyCode,
            KeyEvent event
    ) {
        // Only the key-down of KeyEvent.KEYCODE_BACK (4) is handled; key-up events and other keys
        // return false and go on to the dialog's default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == 4
        ) {
            // Back key is consumed; when the flag is not set it acts like the negative button
            if (host.cancelable) {
                Logger.logVerbose(CameraConfigurator.decode(""));
            } else {
                Logger.logVerbose(Opcodes.decodeString(""));

                this.dialog.fireNegative();
                this.dialog.dismiss();
            }

            // Returning true in both branches stops the dialog's own back handling from running on
            // this key-down.
            return true;
        }
        return false;
    }
}
