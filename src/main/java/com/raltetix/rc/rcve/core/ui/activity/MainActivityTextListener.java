package com.raltetix.rc.rcve.core.ui.activity;

import com.raltetix.rc.rcve.core.cache.ServiceHub;
import com.raltetix.rc.rcve.core.connection.TextEventListener;
import com.raltetix.rc.rcve.core.net.CommandHelper;

final class MainActivityTextListener implements TextEventListener {
    final VEMainActivity activity;

    MainActivityTextListener(VEMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        if (ServiceHub.getInstance().getSessionListener().isRunning()) {
            activity.runOnUiThread(new RefreshRunnable(this));
        } else {
            CommandHelper.INSTANCE.requestLocation(activity.getActivity(), activity.locationCallback);
        }
    }

    @Override
    public void onStop() {
        activity.releaseMenuState();
    }

    @Override
    public void onText(String message) {
        activity.showMessage(message);
    }

    @Override
    public void onPause() {
        activity.runOnUiThread(new ConnectionCheckTask(this));
    }

    @Override
    public void onResume() {
        activity.runOnUiThread(new StopRunnable(this));
    }
}
