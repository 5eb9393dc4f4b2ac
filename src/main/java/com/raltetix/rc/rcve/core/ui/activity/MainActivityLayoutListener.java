/*
 * Mode listener that reacts the same way to activation and deactivation, by asking the owning
 * activity to refresh its layout.
 */
package com.raltetix.rc.rcve.core.ui.activity;

import com.raltetix.rc.rcve.core.ui.layout.ViewModeListener;

final class MainActivityLayoutListener implements ViewModeListener {
  final VEMainActivity activity;

  MainActivityLayoutListener(VEMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void deactivate() {
    updateLayout();
  }

  @Override
  public void activate() {
    updateLayout();
  }

  /**
   * Both callbacks route here, so a change of refresh behaviour needs editing in one place only.
   */
  public void updateLayout() {
    activity.refreshLayout();
  }
}
