/*
 * Document surface view that takes its target resolution from the ViewResolution styled attributes
 * and gives it to the base surface through the getResolutionWidth and getResolutionHeight
 * overrides. initAttributes fills both fields before it delegates, so the getters answer with
 * whatever the layout supplied.
 */
package com.raltetix.rc.rcve.impl.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.core.state.StatusModel;
import com.raltetix.rc.rcve.core.ui.view.AbsDocumentSurfaceView;
import com.raltetix.rc.rcve.lib.v2.R;

public final class DocumentSurfaceView extends AbsDocumentSurfaceView {
    private int resolutionWidth;
    private int resolutionHeight;

    public DocumentSurfaceView(Context context) {
        this(context, null);
    }

    public DocumentSurfaceView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DocumentSurfaceView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public DocumentSurfaceView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initAttributes(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        try {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ViewResolution, defStyleAttr, defStyleRes);
            // An absent attribute falls back to the view's current size. If the view has not been
            // laid out yet, that size is 0, so a layout that gives only a height of 720 yields
            // width 0 and height 720.
            this.resolutionWidth = typedArray.getInt(R.styleable.ViewResolution_rsup_resolution_width_px, getWidth());
            this.resolutionHeight = typedArray.getInt(R.styleable.ViewResolution_rsup_resolution_height_px, getHeight());
            typedArray.recycle();
        } catch (Exception e) {
            Logger.logError(StatusModel.decodeString("") + e.getMessage());
        }
        // Delegating last means that any use of the resolution getters during base initialization
        // already sees the parsed values.
        super.initAttributes(context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getResolutionWidth() {
        return this.resolutionWidth;
    }

    @Override
    protected int getResolutionHeight() {
        return this.resolutionHeight;
    }
}
