/*
 * Holds everything needed for a two-button dialog, and builds and shows it only when run, through
 * the host activity's dialog helper. The code that posts this runnable therefore decides when, and
 * on which thread, the dialog is created.
 */
package com.raltetix.rc.rcve.core.ui.activity;

import android.app.Dialog;

import com.raltetix.rc.rcve.core.ui.dialog.DialogAction;

final class DialogRunnable implements Runnable {
    final RCAbstractActivity hostActivity;
    final CharSequence title;
    final CharSequence message;
    final DialogAction positiveAction;
    final DialogAction negativeAction;
    final CharSequence positiveLabel;
    final CharSequence negativeLabel;
    final boolean cancelable;

    /**
     * Each label comes before its action in the argument list, while the fields declare the
     * actions first, so keep the order straight when calling.
     */
    DialogRunnable(RCAbstractActivity hostActivity, CharSequence title, CharSequence message, CharSequence positiveLabel, DialogAction pAction, CharSequence negativeLabel, DialogAction nAction, boolean cancelable) {
        this.hostActivity = hostActivity;
        this.title = title;
        this.message = message;
        this.positiveLabel = positiveLabel;
        this.positiveAction = pAction;
        this.negativeLabel = negativeLabel;
        this.negativeAction = nAction;
        this.cancelable = cancelable;
    }

    @Override
    public void run() {
        // Uses the host's Activity as the dialog context; the finished dialog is shown through the
        // host rather than directly.
        Dialog dialog = hostActivity.createDialogHelper()
                .setContext(hostActivity.getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveLabel, positiveAction)
                .setNegativeButton(negativeLabel, negativeAction)
                .setCancelable(cancelable)
                .create();
        hostActivity.showDialog(dialog);
    }
}
