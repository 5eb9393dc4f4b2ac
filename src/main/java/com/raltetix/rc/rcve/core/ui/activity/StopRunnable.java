/*
 * Runnable that shows the retry dialog on its MainActivityTextListener owner's activity when run.
 */
package com.raltetix.rc.rcve.core.ui.activity;

final class StopRunnable implements Runnable {
    final MainActivityTextListener owner;
	StopRunnable(MainActivityTextListener owner) {
        this.owner = owner;
    }

	@Override
	public void run() {
		owner.activity.showRetryDialog();
	}

}
