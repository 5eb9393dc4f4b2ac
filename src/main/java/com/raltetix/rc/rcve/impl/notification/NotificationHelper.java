/*
 * Shows text in toasts with custom layouts through ToastMaker, with two choices of layout and
 * target text view, and cancels them through ToastHelper.
 */
package com.raltetix.rc.rcve.impl.notification;

import android.content.Context;
import android.text.TextUtils;

import com.raltetix.rc.rcve.core.toast.ToastHelper;
import com.raltetix.rc.rcve.core.toast.ToastMaker;
import com.raltetix.rc.rcve.lib.v2.R;

public final class NotificationHelper {
    private NotificationHelper() {
    }

    public static void showNotification(Context context, CharSequence e) {
        // A null context, or null or empty text, skips the toast without throwing.
        if ((context != null) && (!TextUtils.isEmpty(e)))
        {
            ToastMaker.makeText(context, R.layout.rsup_notification, R.id.message, e, -1).show();
        }
    }

    public static void showVpMessage(Context context, CharSequence e) {
        // Same guard as showNotification; only the layout and the target view id differ.
        if ((context != null) && (!TextUtils.isEmpty(e)))
        {
            ToastMaker.makeText(context, R.layout.rsup_vpmessage, R.id.tvMessage, e, -1).show();
        }
    }

    public static void dismissNotification() {
        ToastHelper.cancelAll();
    }
}
