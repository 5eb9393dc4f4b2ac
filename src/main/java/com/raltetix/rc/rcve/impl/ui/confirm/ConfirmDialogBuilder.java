/*
 * Builds a ConfirmDialog from the title, message, button texts and listeners held by
 * DialogBuilder. create hides the title block or the negative button when its text is null.
 * Positive clicks go to the dialog's onClick; negative clicks, cancels and, depending on the
 * cancelable flag, back presses go to fireNegative.
 */
package com.raltetix.rc.rcve.impl.ui.confirm;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raltetix.rc.rcve.core.ui.dialog.DialogBuilder;
import com.raltetix.rc.rcve.lib.v2.R;

public final    class   ConfirmDialogBuilder extends DialogBuilder {

    @Override
    public  ConfirmDialog   create() {
        final   ConfirmDialog dialog = new ConfirmDialog(context, R.style.Rsup_Theme_BorderlessDialog);
        // Touches outside the window do not cancel the dialog, so it closes through its buttons or
        // the back key.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setPositiveListener(positiveListener);
        dialog.setNegativeListener(negativeListener);

        // A null title hides the whole title block, while an empty non-null title keeps the block
        // visible but blank.
        if (title != null) {
            TextView titleTV = dialog.findViewById(R.id.title_view);
            titleTV.setText(title);
        } else {
            ViewGroup titleLayout = dialog.findViewById(R.id.title_layout);
            titleLayout.setVisibility(View.GONE);
        }

        // A null or empty message leaves the message view with whatever text the layout gives it.
        if (!TextUtils.isEmpty(message)) {
            TextView messageTV = dialog.findViewById(R.id.message_view);
            messageTV.setText(message);
        }

        Button positiveButton = dialog.findViewById(R.id.positive_button);
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(new PositiveClickListener(this, dialog));

        Button negativeButton = dialog.findViewById(R.id.negative_button);
        if (negativeText != null) {
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new NegativeClickListener(this, dialog));
        } else {
            // Single-button layout: hide the negative button and its divider
            View divisionLineView = dialog.findViewById(R.id.button_division_line);
            divisionLineView.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
            positiveButton.setBackgroundResource(R.drawable.rsup_dialog_button_one);
        }

        // BackKeyListener reads the builder's cancelable flag when a key is pressed, not here.
        dialog.setOnKeyListener(new BackKeyListener(this, dialog));

        dialog.setOnCancelListener(new CancelListener(this, dialog));
        return dialog;
    }

}
