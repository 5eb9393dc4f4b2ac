/*
 * Single-method callback that dialogs run when one of their buttons is pressed.
 */
package com.raltetix.rc.rcve.core.ui.dialog;

public interface DialogAction {
  void onClick();
}
