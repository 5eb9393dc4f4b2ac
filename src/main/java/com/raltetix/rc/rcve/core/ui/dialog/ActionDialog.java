/*
 * Base Android dialog that holds two optional click actions. Subclasses wire their buttons to
 * onClick for the positive action and fireNegative for the negative one. An unset action makes the
 * matching call do nothing.
 */
package com.raltetix.rc.rcve.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public abstract class ActionDialog extends Dialog {
  /**
   * Both actions start as null and stay null until a setter is called, so the dialog can be shown
   * with no actions attached.
   */
  protected DialogAction positiveListener = null;
  protected DialogAction negativeListener = null;

  public ActionDialog(Context context) {
    super(context);
  }

  public ActionDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  protected ActionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
  }

  public void setPositiveListener(DialogAction positiveListener) {
    this.positiveListener = positiveListener;
  }

  public void setNegativeListener(DialogAction negativeListener) {
    this.negativeListener = negativeListener;
  }

  /**
   * This is the positive path. Passing null to setPositiveListener turns it back into a no-op.
   */
  public void onClick() {
    if (positiveListener != null) {
      positiveListener.onClick();
    }
  }

  public void fireNegative() {
    if (negativeListener != null) {
      negativeListener.onClick();
    }
  }
}
