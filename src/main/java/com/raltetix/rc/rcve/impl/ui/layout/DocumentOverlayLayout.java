/*
 * Binds the document overlay's close button and its drawing start and stop buttons to the base
 * overlay by id, and sets each button's image for the drawing state. initLayoutHook runs the base
 * hook, then reads the drawing, eraser and icon ids and the close id from two styleables, each in
 * its own try block. When the session lacks the drawing flag, bindButtonListener hides both
 * drawing buttons and zeroes their ids before the base class binds listeners. The start and stop
 * getters then return 0.
 */
package com.raltetix.rc.rcve.impl.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.core.data.document.DocumentStrings;
import com.raltetix.rc.rcve.core.session.manager.SessionManager;
import com.raltetix.rc.rcve.core.ui.layout.AbsDocumentOverlayLayout;
import com.raltetix.rc.rcve.lib.v2.R;

/**
 * A layout which handles starting and stopping
 * of a drawing action.
 */
public final class DocumentOverlayLayout extends AbsDocumentOverlayLayout {

    private int closeViewId;
    private int drawingViewId, eraserViewId;
    /**
     * Drawable ids set by applyStartButtonStyle and applyStopButtonStyle respectively. Each is 0
     * when its attribute is absent.
     */
    private int startDrawingIconId, stopDrawingIconId;

    public DocumentOverlayLayout(Context context) {
        this(context, null);
    }

    public DocumentOverlayLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public DocumentOverlayLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public DocumentOverlayLayout(Context context, AttributeSet attr, int defStyle, int defStyleRes) {
        super(context, attr, defStyle, defStyleRes);
    }

    @Override
    protected void initLayoutHook(Context context, AttributeSet attr, int defStyle, int defStyleRes) {
        super.initLayoutHook(context, attr, defStyle, defStyleRes);
        try {
            TypedArray attrs = context.obtainStyledAttributes(attr, R.styleable.DrawingOverlayLayout, defStyle, defStyleRes);
            drawingViewId = attrs.getResourceId(R.styleable.DrawingOverlayLayout_rsup_view_id_drawing, 0);
            eraserViewId = attrs.getResourceId(R.styleable.DrawingOverlayLayout_rsup_view_id_eraser, 0);

            startDrawingIconId = attrs.getResourceId(R.styleable.DrawingOverlayLayout_rsup_img_id_start_drawing, 0);
            stopDrawingIconId = attrs.getResourceId(R.styleable.DrawingOverlayLayout_rsup_img_id_stop_drawing, 0);

            attrs.recycle();
        } catch (Exception ex) {
            Logger.logError(DocumentStrings.decode("") + ex.getMessage());
        }
        // A separate try, so a failure while reading the drawing attributes does not stop the
        // close id from being read.
        try {
            TypedArray attrs = context.obtainStyledAttributes(attr, R.styleable.OverlayLayout, defStyle, defStyleRes);
            closeViewId = attrs.getResourceId(R.styleable.OverlayLayout_rsup_view_id_close, 0);
            attrs.recycle();
        } catch (Exception ex) {
            Logger.logError(DocumentStrings.decode("") + ex.getMessage());
        }
    }

    @Override
    protected void bindButtonListener() {
        boolean hasDrawingFlag = SessionManager.getInstance().getSessionListener().hasDrawingFlag();

        if (!hasDrawingFlag) {
            setChildVisibility(drawingViewId, GONE); // Hide the View
            setChildVisibility(eraserViewId, GONE); // Hide the View
            // Both ids are cleared together, so getStartButtonId and getStopButtonId both return 0
            // and the base class receives neither hidden view.
            drawingViewId = 0;
            eraserViewId = 0;
        }

        super.bindButtonListener();
    }

    @Override
    protected int getButtonId() {
        return closeViewId;
    }

    /**
     * The stop button is the eraser view and the start button is the drawing view.
     */
    @Override
    protected int getStopButtonId() {
        return eraserViewId;
    }

    @Override
    protected int getStartButtonId() {
        return drawingViewId;
    }

    @Override
    protected void applyStartButtonStyle(View view) {
        // A null or non-image view is skipped without throwing; the instanceof test alone already
        // rejects null.
        if (null != view && view instanceof ImageView) {
            ((ImageView) view).setImageResource(startDrawingIconId);
        }
    }

    @Override
    protected void applyStopButtonStyle(View view) {
        if (null != view && view instanceof ImageView) {
            ((ImageView) view).setImageResource(stopDrawingIconId);
        }
    }

}
