/*
 * Builds the shared toast's view from a layout resource and hands back the shared ToastHelper
 * instance, so callers chain makeText then show. Each call replaces the view and offset that the
 * next timer tick uses.
 */
package com.raltetix.rc.rcve.core.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public final class ToastMaker extends ToastHelper {

    private ToastMaker() {
    }

    public static ToastHelper makeText(final Context context, final int layout,
            final int textViewId, final CharSequence message) {
        // Passes -1, which ToastHelper turns into a quarter of the screen height.
        buildView(context, layout, textViewId, message, -1);
        return ToastHelper.instance;
    }

    public static ToastHelper makeText(final Context context, final int layout,
            final int textViewId, final CharSequence message, final int yOffset) {
        buildView(context, layout, textViewId, message, yOffset);
        return ToastHelper.instance;
    }

    private static void buildView(final Context context, final int layout,
            final int textViewId, final CharSequence message, final int yOffset) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates without a parent. When message is non-null, textViewId must name a TextView in
        // this layout, because the lookup result is used directly. A null message keeps the
        // layout's own text.
        final View toastView = inflater.inflate(layout, null);
        if (message != null) {
            final TextView textView = (TextView)toastView.findViewById(textViewId);
            textView.setText(message);
        }
        initToast(context, toastView, yOffset);
    }
}
