/*
 * Handles the negative button: reports the answer through fireNegative, then dismisses the dialog.
 */
package com.raltetix.rc.rcve.impl.ui.confirm;

import android.view.View;

import com.raltetix.logging.FileUtil;
import com.raltetix.logging.Logger;

final   class   NegativeClickListener implements View.OnClickListener {
    final   ConfirmDialogBuilder    host;
    final   ConfirmDialog           dialog;

    NegativeClickListener(
            ConfirmDialogBuilder ii,
            ConfirmDialog iii
    ) {
        host = ii;
        dialog = iii;
    }

    @Override
    public void onClick(View view) {
        Logger.logVerbose(FileUtil.xorDecode(""));

        // Uses dismiss rather than cancel, so CancelListener does not fire and fireNegative runs
        // once.
        dialog.fireNegative();
        dialog.dismiss();
    }

}
