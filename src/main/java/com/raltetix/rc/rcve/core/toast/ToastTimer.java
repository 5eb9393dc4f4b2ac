/*
 * Counts down a toast's display time. On each tick it re-applies the shared view, bottom-center
 * gravity and offset, then shows the toast; when time runs out it cancels the toast and clears the
 * shown flag.
 */
package com.raltetix.rc.rcve.core.toast;

import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.Toast;

final class ToastTimer extends CountDownTimer {

    final ToastHelper owner;

    /**
     * millisInFuture is the total display time and countDownInterval the gap between re-shows;
     * ToastHelper passes its duration and 1000 ms.
     */
    ToastTimer(final ToastHelper owner, final long millisInFuture, final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    // Re-shows the toast on every tick so it stays visible for the whole countdown.
    @Override
    public void onTick(long millisUntilFinished) {
        // Reads ToastHelper's static fields, so a makeText call during the countdown changes what
        // later ticks show.
        ToastHelper.toast.setView(ToastHelper.toastView);
        ToastHelper.toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, ToastHelper.yOffset);
        ToastHelper.toast.setDuration(Toast.LENGTH_SHORT);
        ToastHelper.shown = true;
        ToastHelper.toast.show();
    }

    @Override
    public void onFinish() {
        ToastHelper.toast.cancel();
        ToastHelper.shown = false;
    }
}
