/*
 * Wraps a short toast for the remote-call activity in a Runnable, so it can be posted to a thread
 * or handler and shown later.
 */
package kr.co.pelnolin.finlab.app.appiron;

import android.widget.Toast;

import kr.co.pelnolin.android.smartbranch.activity.remotecall.RemoteCallActivity;

public class ToastRunnable implements Runnable {


    public final RemoteCallActivity activity;
    public final CharSequence message;

    public ToastRunnable(RemoteCallActivity activity, CharSequence message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // Uses LENGTH_SHORT, and the message is fixed when the runnable is built.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
