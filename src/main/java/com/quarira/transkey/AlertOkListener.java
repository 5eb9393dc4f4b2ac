package com.quarira.transkey;

import android.content.DialogInterface;

/** Closes the symbol-keys-disabled alert; the keypad stays as it was. */
class AlertOkListener implements DialogInterface.OnClickListener {
    AlertOkListener(TransKeyPopOver owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
