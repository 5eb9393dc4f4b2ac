package com.quarira.transkey;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * Frees a dropped keypad view tree, and holds hidden strings (get, decode and getString hand
 * their argument back unchanged).
 */
public class RecycleUtils {

    public static String get(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }

    public static String getString(String value) {
        return value;
    }

    /**
     * Detaches drawables and children from the view and everything under it, so the old keypad
     * holds no images once a new one replaces it.
     */
    public static void recursiveRecycle(View view) {
        if (view == null) {
            return;
        }
        view.setBackground(null);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                recursiveRecycle(group.getChildAt(i));
            }
            if (!(view instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
    }
}
