/*
 * Runnable that refreshes the view of its MainActivityTextListener owner's activity when run.
 */
package com.raltetix.rc.rcve.core.ui.activity;

final class RefreshRunnable implements Runnable {
	final MainActivityTextListener owner;

	RefreshRunnable(MainActivityTextListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.refreshView();
	}
}
