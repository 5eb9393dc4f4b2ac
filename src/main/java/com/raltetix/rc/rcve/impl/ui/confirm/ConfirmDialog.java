/*
 * Dialog shell that inflates the confirm layout at full width with no title bar;
 * ConfirmDialogBuilder fills in its views and listeners.
 */
package com.raltetix.rc.rcve.impl.ui.confirm;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.raltetix.rc.rcve.core.ui.dialog.ActionDialog;
import com.raltetix.rc.rcve.lib.v2.R;

public   final   class   ConfirmDialog extends ActionDialog {
    public ConfirmDialog (Context context, int styleResId) {
        super(context, styleResId);

        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rsup_dialog);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
