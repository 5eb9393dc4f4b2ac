/*
 * Abstract base that adds no behavior of its own; each constructor hands its arguments unchanged
 * to the matching DrawingSurfaceView constructor, so touch drawing and stroke reporting come from
 * that class.
 */
package com.raltetix.rc.rcve.core.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * @brief 문서 공유 할때 사용하는 SurfaceView
 */
public abstract class AbsDocumentSurfaceView extends DrawingSurfaceView{


    /**
     * In DrawingSurfaceView this form chains to the three-argument one with null attrs and style
     * 0.
     */
    public AbsDocumentSurfaceView(Context context) {
        super(context);
    }

    public AbsDocumentSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsDocumentSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AbsDocumentSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


}
