/*
 * Click handler for a PopupDialog's confirm button: it reports true to the dialog's result
 * listener when one is set, then dismisses the dialog in either case.
 */
package kr.co.pelnolin.finlab.app.appiron;

import android.view.View;

/**
 * The type Confirm click listener.
 */
public class ConfirmClickListener implements View.OnClickListener {
    public final PopupDialog dialog;

    public ConfirmClickListener(PopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (PopupDialog.getListener(dialog) != null) {
            PopupDialog.getListener(dialog).onResult(true);
        }
        dialog.dismiss();
    }
}
