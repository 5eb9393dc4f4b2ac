package com.quarira.transkey;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** The blinking cursor after the typed characters. */
public class CursorView extends View {
    private static final long BLINK_MS = 500;

    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            setVisibility(getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
            postDelayed(this, BLINK_MS);
        }
    };

    public CursorView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(blink, BLINK_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(blink);
        super.onDetachedFromWindow();
    }
}
