package com.quarira.transkey;

import android.content.DialogInterface;

/** Closes the symbol-keys-disabled alert without a title; the keypad stays as it was. */
class AlertCancelListener implements DialogInterface.OnClickListener {
    AlertCancelListener(TransKeyPopOver owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
