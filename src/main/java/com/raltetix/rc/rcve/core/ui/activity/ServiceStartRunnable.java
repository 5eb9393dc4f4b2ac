/*
 * Runnable that calls showMenuB on the activity held by its MainActivityStartListener owner when
 * run.
 */
package com.raltetix.rc.rcve.core.ui.activity;

final class ServiceStartRunnable implements Runnable {
    final MainActivityStartListener owner;
    ServiceStartRunnable(MainActivityStartListener owner) {
        this.owner = owner;
    }

	@Override
	public void run() {
		owner.activity.showMenuB();
	}
}
