/*
 * Collects a dialog's context, title, message, cancelable flag and up to two button labels with
 * actions. A subclass's create turns these into a concrete Dialog. Every setter returns the
 * builder, so calls can be chained in any order before create.
 */
package com.raltetix.rc.rcve.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;

public abstract class DialogBuilder {
  /**
   * The context is not passed in a constructor, so setContext has to be called before create if
   * the subclass needs it.
   */
  protected Context context;
  protected CharSequence message;
  protected CharSequence positiveText = null;
  protected DialogAction positiveListener = null;
  protected CharSequence negativeText = null;
  protected DialogAction negativeListener = null;
  protected CharSequence title;
  /**
   * Dialogs are non-cancelable unless setCancelable(true) is called; this field is public and can
   * also be set directly.
   */
  public boolean cancelable = false;

  public abstract Dialog create();

  public DialogBuilder setContext(Context context) {
    this.context = context;
    return this;
  }

  public DialogBuilder setMessage(CharSequence message) {

    this.message = message;
    return this;
  }

  public DialogBuilder setTitle(CharSequence title) {
    this.title = title;
    return this;
  }

  /**
   * The label and the action are stored together, so one call replaces both; a null action leaves
   * a button that does nothing when clicked.
   */
  public DialogBuilder setPositiveButton(CharSequence positiveText, DialogAction positiveListener) {
    this.positiveText = positiveText;
    this.positiveListener = positiveListener;
    return this;
  }

  public DialogBuilder setNegativeButton(CharSequence negativeText, DialogAction negativeListener) {
    this.negativeText = negativeText;
    this.negativeListener = negativeListener;
    return this;
  }

  public DialogBuilder setCancelable(boolean cancelable) {
    this.cancelable = cancelable;
    return this;
  }
}
