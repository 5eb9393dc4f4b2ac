package com.quarira.transkey;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/** The popup window the popover keypad is shown in, next to an anchor view. */
public class QuickAction {

    /** Told when the popup closes, by dismiss or by a touch outside. */
    public interface OnDismissListener {
        void onDismiss();
    }

    private final PopupWindow window;
    private final LinearLayout root;

    public QuickAction(Context context) {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        window = new PopupWindow(context);
        window.setContentView(root);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setFocusable(true);
    }

    public void setOnDismissListener(final OnDismissListener listener) {
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onDismiss();
            }
        });
    }

    /** Style 1 to 5 each pick one of the platform's window animations. */
    public void setAnimStyle(int style) {
        switch (style) {
            case 2: window.setAnimationStyle(android.R.style.Animation_Translucent); break;
            case 3: window.setAnimationStyle(android.R.style.Animation_Toast); break;
            case 4: window.setAnimationStyle(android.R.style.Animation_InputMethod); break;
            case 5: window.setAnimationStyle(android.R.style.Animation_Dialog); break;
            default: window.setAnimationStyle(android.R.style.Animation); break;
        }
    }

    public View getRootView() {
        return root;
    }

    public void removeAllActionItem() {
        root.removeAllViews();
    }

    public void addActionItem(View item) {
        ViewGroup parent = (ViewGroup) item.getParent();
        if (parent != null) {
            parent.removeView(item);
        }
        root.addView(item);
    }

    /** Shows the popup width pixels wide, centred on the anchor: above it for position 1, else below. */
    public void show(View anchor, int position, int width) {
        window.setWidth(width);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        int x = loc[0] + (anchor.getWidth() - width) / 2;
        int y = position == 1 ? loc[1] - root.getMeasuredHeight() : loc[1] + anchor.getHeight();
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }

    public void dismiss() {
        window.dismiss();
    }

    public boolean isShowing() {
        return window.isShowing();
    }
}
