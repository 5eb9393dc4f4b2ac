/*
 * Reads the document surface view id and the overlay layout id from the DocumentLayout XML
 * attributes once, in initLayoutHook. The base document layout gets them through its two getters.
 */
package com.raltetix.rc.rcve.impl.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.api.impl.util.LibraryListenerContainer;
import com.raltetix.rc.rcve.core.ui.layout.AbsDocumentLayout;
import com.raltetix.rc.rcve.lib.v2.R;

public final class DocumentLayout extends AbsDocumentLayout {

    protected int surfaceViewId;
    protected int overlayLayoutId;

    public DocumentLayout(Context context) {
        this(context, null);
    }

    public DocumentLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public DocumentLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public DocumentLayout(Context context, AttributeSet attr, int defStyle, int defStyleRes) {
        super(context, attr, defStyle, defStyleRes);
    }

    /**
     * Only defStyle is passed to obtainStyledAttributes; the defStyleRes argument is replaced by
     * 0. Missing attributes or a failed read leave the ids at 0, and the error is logged and not
     * rethrown. This hook does not call the base initLayoutHook.
     */
    @Override
    protected void initLayoutHook(Context context, AttributeSet attr, int defStyle, int defStyleRes) {
        try {
            TypedArray attrs = context.obtainStyledAttributes(attr, R.styleable.DocumentLayout, defStyle, 0);
            surfaceViewId = attrs.getResourceId(R.styleable.DocumentLayout_document_surface_view, 0);
            overlayLayoutId = attrs.getResourceId(R.styleable.DocumentLayout_document_overlay_layout, 0);
            attrs.recycle();
        } catch (Exception ex) {
            Logger.logError(LibraryListenerContainer.decode("") + ex.getMessage());
        }
    }

    @Override
    protected int getSurfaceViewId() {
        return surfaceViewId;
    }

    @Override
    protected int getOverlayLayoutId() {
        return overlayLayoutId;
    }


}
