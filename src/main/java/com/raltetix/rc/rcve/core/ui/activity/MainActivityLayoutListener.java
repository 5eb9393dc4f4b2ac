package com.raltetix.rc.rcve.core.ui.activity;

import com.raltetix.rc.rcve.core.ui.layout.LayoutStateListener;

final class MainActivityLayoutListener implements LayoutStateListener {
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

  public void updateLayout() {
    activity.refreshLayout();
  }
}
