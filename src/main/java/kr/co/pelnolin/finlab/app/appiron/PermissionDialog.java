/*
 * Non-cancelable dialog with no title and a transparent window background, showing four
 * HTML-formatted permission texts and two buttons. All content is built in onCreate, so the public
 * TextView fields stay null until the dialog is first created by showing it. The settings button
 * and the destroy button each get a click listener built with this dialog. The dialog's
 * PermissionDialogListener is set through setListener and read back through the static
 * getListener.
 */
package kr.co.pelnolin.finlab.app.appiron;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.pelnolin.android.smartbranch.R;
import kr.co.pelnolin.finlab.utility.manager.FontManager;

/**
 * App 권한 체크  Dialog
 */
public class PermissionDialog extends Dialog {
    /**
     * Null until setListener is called; getListener returns it as it is, null included.
     */
    private PermissionDialogListener listener;
    public TextView permissionText;
    public TextView permissionText1;
    public TextView permissionText2;
    public TextView permissionText3;

    public PermissionDialog(Context context) {
        super(context);
    }

    public static PermissionDialogListener getListener(PermissionDialog dialog) {
        return dialog.listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.popup_permission);

        // The back key and outside touches do not close the dialog, so the user has to close it
        // with one of its buttons.
        setCancelable(false);

        permissionText = findViewById(R.id.permission);
        permissionText1 = findViewById(R.id.permission1);
        permissionText2 = findViewById(R.id.permission2);
        permissionText3 = findViewById(R.id.permission3);

        permissionText.setTypeface(FontManager.getFont());
        permissionText1.setTypeface(FontManager.getFont());
        permissionText2.setTypeface(FontManager.getFont());
        permissionText3.setTypeface(FontManager.getFont());

        // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24 (N);
        // earlier versions fall back to the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            permissionText.setText(Html.fromHtml(getContext().getResources().getString(R.string.sks_permission),
                    Html.FROM_HTML_MODE_COMPACT));
            permissionText1.setText(Html.fromHtml(getContext().getResources().getString(R.string.sks_permission_1),
                    Html.FROM_HTML_MODE_COMPACT));
            permissionText2.setText(Html.fromHtml(getContext().getResources().getString(R.string.sks_permission_2),
                    Html.FROM_HTML_MODE_COMPACT));
            permissionText3.setText(Html.fromHtml(getContext().getResources().getString(R.string.sks_permission_3),
                    Html.FROM_HTML_MODE_COMPACT));
        } else {
            permissionText.setText(Html.fromHtml(getContext().getResources().getString(R.string.sks_permission)));
            permissionText1.setText(Html.fromHtml(getContext().getResources().getString(R.string.sks_permission_1)));
            permissionText2.setText(Html.fromHtml(getContext().getResources().getString(R.string.sks_permission_2)));
            permissionText3.setText(Html.fromHtml(getContext().getResources().getString(R.string.sks_permission_3)));
        }
        // Each button listener receives this dialog, so it can reach the stored listener through
        // getListener.
        LinearLayout btnSetting = findViewById(R.id.btnSetting);
        btnSetting.setOnClickListener(new SettingClickListener(this));

        LinearLayout btnDestroy = findViewById(R.id.btnDestroy);
        btnDestroy.setOnClickListener(new DestroyClickListener(this));
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setListener(PermissionDialogListener listener) {
        this.listener = listener;
    }
}
