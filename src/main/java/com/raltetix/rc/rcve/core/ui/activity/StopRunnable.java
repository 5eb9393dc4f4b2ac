package com.raltetix.rc.rcve.core.ui.activity;

final class StopRunnable implements Runnable {
    final ServiceEventListener owner;
	StopRunnable(ServiceEventListener owner) {
        this.owner = owner;
    }

	@Override
	public void run() {
		owner.activity.showRetryDialog();
	}

}
