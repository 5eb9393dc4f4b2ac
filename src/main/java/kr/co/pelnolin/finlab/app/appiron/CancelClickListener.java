/*
 * Click handler for a PopupDialog's cancel button: it reports false to the dialog's result
 * listener when one is set, then dismisses the dialog.
 */
package kr.co.pelnolin.finlab.app.appiron;

import android.view.View;

/**
 * The type Cancel click listener.
 */
public class CancelClickListener implements View.OnClickListener {
    public final PopupDialog dialog;

    public CancelClickListener(PopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (PopupDialog.getListener(dialog) != null) {
            PopupDialog.getListener(dialog).onResult(false);
        }
        dialog.dismiss();
    }
}
