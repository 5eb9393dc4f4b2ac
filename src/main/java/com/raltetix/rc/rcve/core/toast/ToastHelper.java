/*
 * Keeps one shared toast, its custom view and its vertical offset in static fields. It shows the
 * toast by running a ToastTimer that re-shows it on each tick. initToast must run first, because
 * show does nothing while the toast is null. The shared instance handed to callers owns the timer:
 * show replaces any running timer, while cancel and cancelAll stop both toast and timer and clear
 * the shown flag that ToastTimer sets and captureView reads.
 */
package com.raltetix.rc.rcve.core.toast;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

public class ToastHelper implements ToastController {

    static View toastView;
    /**
     * Pixel distance from the bottom edge, applied as the gravity offset on each tick.
     */
    static int yOffset;

    private static final int DEFAULT_DURATION_MS  = 5000;
    private static final int TICK_INTERVAL_MS = 1000;

    protected static ToastHelper instance = new ToastHelper();
    /**
     * True from the first tick until the countdown finishes or a cancel runs.
     */
    static boolean shown = false;
    static Toast toast = null;
    private static Context context = null;
    private CountDownTimer timer = null;

    protected static void setToast(Toast t) {
        toast = t;
    }

    /**
     * Creates the Toast only once, so later calls reuse the same Toast with a new view, context
     * and offset.
     */
    protected static void initToast(final Context activity, final View view, final int yOffset) {
        context = activity;
        toastView = view;
        ToastHelper.yOffset = calculateYOffset(activity, yOffset);
        if (toast == null) {
            toast = new Toast(activity);
        }
    }

    /**
     * A negative offset means a quarter of the screen height, and any other value is read as dp.
     * For example, -1 on a 1920-pixel-high screen gives 480, while 16 at 480 dpi gives 48.
     */
    private static int calculateYOffset(final Context context, final int offset) {
        if (context == null) {
            return 0;
        }
        return offset < 0 ? screenQuarterHeight(context) : dpToPx(offset);
    }

    public static int dpToPx(float dp) {
        // Uses the system display density, not a context's, scaled against 160 dpi and rounded; 10
        // dp at 240 dpi gives 15 px.
        return Math.round(dp * ((float) Resources.getSystem().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    private static int screenQuarterHeight(final Context context) {
        if (context != null) {
            final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return metrics.heightPixels / 4;
        }
        return 0;
    }

    @Override
    public void show() {
        show(DEFAULT_DURATION_MS);
    }

    @Override
    public void show(int durationMs) {
        // Does nothing before initToast; a running timer is cancelled first, so only one countdown
        // re-shows the toast.
        if (toast != null) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // With the default 5000 ms and 1000 ms ticks, the toast is shown again about once a
            // second until onFinish cancels it.
            timer = new ToastTimer(this, durationMs, TICK_INTERVAL_MS);
            timer.start();
        }
    }

    @Override
    public void cancel() {
        if (toast != null) {
            toast.cancel();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        shown = false;
    }

    /**
     * Acts on the shared instance's timer, which is the instance ToastMaker hands out.
     */
    public static void cancelAll() {
        if (toast != null) {
            toast.cancel();
        }

        if (instance != null && instance.timer != null) {
            instance.timer.cancel();
            instance.timer = null;
        }
        shown = false;
    }

    public static boolean isShown() {
        return shown;
    }

    public static View getView() {
        return toastView;
    }

    public static Bitmap captureView() {
        // Returns null unless a view exists and a tick has shown it; otherwise it returns the
        // view's drawing-cache bitmap.
        if (toastView == null || !isShown()) {
            return null;
        }
        toastView.setDrawingCacheEnabled(true);
        toastView.buildDrawingCache();
        return toastView.getDrawingCache();
    }

    public static Context getContext() {
        return context;
    }

}
