package com.quarira.transkey;

import android.content.DialogInterface;

/** Closes the minimum-length alert; the keypad stays as it was. */
class MinLengthAlertListener implements DialogInterface.OnClickListener {
    MinLengthAlertListener(TransKeyPopOver owner) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
