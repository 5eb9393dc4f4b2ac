/*
 * Carries an activity and a message onto the UI thread and, when run, passes the message to
 * NotificationHelper together with the activity's application context.
 */
package com.raltetix.rc.rcve.impl.ui.activity;

import com.raltetix.rc.rcve.impl.notification.NotificationHelper;

final class ShowMessageTask implements Runnable {

    final PreviewActivity activity;
    final CharSequence message;

    ShowMessageTask(PreviewActivity activity, CharSequence message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        NotificationHelper.showVpMessage(activity.getApplicationContext(), message);
    }

}
