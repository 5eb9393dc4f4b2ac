package com.quarira.transkey;

import android.content.DialogInterface;

/** Closes the minimum-length alert without a title; the keypad stays as it was. */
class MinLengthDismissListener implements DialogInterface.OnClickListener {
    MinLengthDismissListener(TransKeyPopOver owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
