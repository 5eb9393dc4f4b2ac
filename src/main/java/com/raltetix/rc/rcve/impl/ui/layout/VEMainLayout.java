/*
 * Reads the ids of the camera and document child layouts and the starting view mode from the
 * VEMainLayout XML attributes, then hands over to the base main layout's hook. The mode is stored
 * in the main state before that hook runs. The two ids are exposed through the getters.
 */
package com.raltetix.rc.rcve.impl.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.core.geometry.Pair;
import com.raltetix.rc.rcve.core.ui.layout.AbsVEMainLayout;
import com.raltetix.rc.rcve.core.ui.model.ViewMode;
import com.raltetix.rc.rcve.lib.v2.R;

public final class VEMainLayout extends AbsVEMainLayout {

    private int cameraLayoutId;
    private int documentLayoutId;

    public VEMainLayout(Context context) {
        this(context, null);
    }

    public VEMainLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public VEMainLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public VEMainLayout(Context context, AttributeSet attr, int defStyle, int defStyleRes) {
        super(context, attr, defStyle, defStyleRes);
    }

    @Override
    protected void initLayoutHook(Context context, AttributeSet attr, int defStyle, int defStyleRes) {
        try {
            TypedArray attrs = context.obtainStyledAttributes(attr, R.styleable.VEMainLayout, defStyle, defStyleRes);
            cameraLayoutId = attrs.getResourceId(R.styleable.VEMainLayout_rsup_view_id_camera_layout, 0);
            documentLayoutId = attrs.getResourceId(R.styleable.VEMainLayout_rsup_view_id_document_layout, 0);
            // Default view mode is taken from the layout attributes
            getMainState().setMode(ViewMode.fromResId(attrs.getResourceId(R.styleable.VEMainLayout_rsup_default_view_mode, ViewMode.DEFAULT.getDefaultResId())));
            attrs.recycle();
        } catch (Exception ex) {
            // On failure the error is logged and not rethrown. Ids not yet read stay 0, and if the
            // exception comes before setMode, the main state's mode is left unchanged.
            Logger.logError(Pair.decode("") + ex.getMessage());
        }

        // Runs after the reads, so the base hook already sees both layout ids and the chosen mode.
        super.initLayoutHook(context, attr, defStyle, defStyleRes);
    }

    @Override
    protected int getCameraLayoutId() {
        return cameraLayoutId;
    }

    @Override
    protected int getDocumentLayoutId() {
        return documentLayoutId;
    }

}
