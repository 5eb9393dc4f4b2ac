/*
 * A LinearLayout base for overlays whose items are ActionCallbacks. Once inflation finishes, it
 * finds the button named by getButtonId and sets an OverlayClickNotifier on it. Subclasses can
 * override bindButtonListener to bind other buttons. If the button is absent, a warning carrying
 * the id is logged and no listener is set.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.core.ui.listener.ActionCallback;

public abstract class BaseOverlayLayout<T extends ActionCallback> extends BaseLinearLayout<T> {
    public BaseOverlayLayout(Context context) {
        super(context);
    }

    public BaseOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseOverlayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseOverlayLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation completes, so binding has to wait until this
        // point.
        bindButtonListener();
    }

    protected void bindButtonListener() {
        attachClickListener(getButtonId());
    }

    protected abstract int getButtonId();

    private void attachClickListener(int buttonId) {
        View button = findViewById(buttonId);

        // A missing button is logged with its id appended instead of raising an error, which
        // leaves the overlay with no click handler.
        if (button == null) {
            Logger.logWarn(new StringBuilder().insert(0, com.raltetix.logging.buffer.RingBuffer.unscramble("")).append(buttonId).toString());
            return;
        }

        button.setOnClickListener(new OverlayClickNotifier(this));
    }
}
