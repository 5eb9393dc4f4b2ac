/*
 * Wires start, stop and toggle behaviour onto buttons found by ids that subclasses supply, with
 * click listeners that hold this layout. After inflation, the start view is enabled with the start
 * style, and the view from getStopButtonId is enabled with the toggle listener.
 * setStartDrawingButton and setStopDrawingButton rebind the view found by getStartButtonId with
 * either the start or the stop style and listener. Each bind method logs and returns when its id
 * finds no view.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.api.impl.LibraryExecuteManager;
import com.raltetix.rc.rcve.core.geometry.Pair;
import com.raltetix.rc.rcve.core.ui.listener.ActivityCallbacks;

public abstract class AbsDocumentOverlayLayout extends BaseOverlayLayout<ActivityCallbacks> {

    public AbsDocumentOverlayLayout(Context context) {
        super(context);
    }

    public AbsDocumentOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsDocumentOverlayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AbsDocumentOverlayLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bindButtonListener();
    }

    @Override
    protected void bindButtonListener() {
        super.bindButtonListener();

        // The view from getStopButtonId gets only the toggle listener; no style hook is applied to
        // it.
        attachClickListener(getStartButtonId());

        bindToggleButton(getStopButtonId());
    }

    /**
     * Both setters act on the view from getStartButtonId, so that one view behaves as start or
     * stop depending on which setter ran last.
     */
    public void setStartDrawingButton() {
        attachClickListener(getStartButtonId());
    }

    public void setStopDrawingButton() {
        bindStopButton(getStartButtonId());
    }

    protected void attachClickListener(int buttonId){
        View startDrawingButton = findViewById(buttonId);
        if(startDrawingButton == null){
            Logger.logWarn(Pair.xorDecode("") + buttonId);
            return;
        }
        // Enabling comes first, so a button left disabled becomes clickable again.
        // setOnClickListener replaces any earlier listener, so rebinding never stacks handlers.
        startDrawingButton.setEnabled(true);
        applyStartButtonStyle(startDrawingButton);

        startDrawingButton.setOnClickListener(new DocumentOverlayDisableClickListener(this));
    }

    protected void bindStopButton(int buttonId){
        View stopDrawingButton = findViewById(buttonId);
        if(stopDrawingButton == null){
            Logger.logWarn(LibraryExecuteManager.decodeString("") + buttonId);
            return;
        }
        stopDrawingButton.setEnabled(true);
        applyStopButtonStyle(stopDrawingButton);

        // On the shared start view, this replaces the start listener set by attachClickListener,
        // and the reverse also holds.
        stopDrawingButton.setOnClickListener(new DocumentOverlayNotifyClickListener(this));
    }

    protected void bindToggleButton(int buttonId){
        View toggleDrawingButton = findViewById(buttonId);
        if(toggleDrawingButton == null){
            Logger.logWarn(Pair.xorDecode("") + buttonId);
            return;
        }
        toggleDrawingButton.setEnabled(true);
        // Unlike the start and stop binds, the toggle bind calls no style hook, so the button
        // keeps whatever look it already has.
        toggleDrawingButton.setOnClickListener(new DocumentOverlayClickListener(this));
    }

    /**
     * Each style hook is called after the button is enabled and before its click listener is set.
     */
    protected abstract void applyStartButtonStyle(View v);

    protected abstract void applyStopButtonStyle(View v);

    protected abstract int getStartButtonId();

    protected abstract int getStopButtonId();
}
