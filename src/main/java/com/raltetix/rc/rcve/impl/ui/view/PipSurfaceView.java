/*
 * Picture-in-picture surface view that reads a frame resolution and a default preview image
 * resource from styled attributes in initView. It then exposes them to the base class through the
 * frame-size and preview-bitmap getters. The two attribute sets are read in separate try blocks,
 * and only after both does control pass to the base initView.
 */
package com.raltetix.rc.rcve.impl.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.raltetix.logging.Logger;
import com.raltetix.protocol.packet.Opcodes;
import com.raltetix.rc.rcve.api.impl.LibraryExecuteManager;
import com.raltetix.rc.rcve.core.ui.view.AbsPipSurfaceView;
import com.raltetix.rc.rcve.lib.v2.R;

public final class PipSurfaceView extends AbsPipSurfaceView {
    /**
     * Drawable resource id used for the preview. It stays 0 when the attribute is absent, because
     * getResourceId returns the given default of 0 in that case.
     */
    private int pipDefaultImage = 0;
    private int resolutionHeight;
    private int resolutionWidth;

    public PipSurfaceView(Context context) {
        super(context);
    }

    public PipSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void initView(Context context, AttributeSet attributeSet) {
        try {
            // Default style attribute and resource are both 0, so values come only from the layout
            // or theme. A missing width or height reads as 0.
            TypedArray resolutionAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.ViewResolution, 0, 0);
            this.resolutionWidth = resolutionAttributes.getInt(R.styleable.ViewResolution_rsup_resolution_width_px, 0);
            this.resolutionHeight = resolutionAttributes.getInt(R.styleable.ViewResolution_rsup_resolution_height_px, 0);
            resolutionAttributes.recycle();
        } catch (Exception e) {
            Logger.logError(Opcodes.decodeString("") + e.getMessage());
        }
        // A separate try block lets the preview image still be read when reading the resolution
        // set has failed. Each failure is only logged.
        try {
            TypedArray pipAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.PipSurfaceView, 0, 0);
            this.pipDefaultImage = pipAttributes.getResourceId(R.styleable.PipSurfaceView_rsup_pip_default_image, 0);
            pipAttributes.recycle();
        } catch (Exception e) {
            Logger.logError(LibraryExecuteManager.decodeString("") + e.getMessage());
        }
        // The base initialization runs after both reads, so the frame and preview getters already
        // return the parsed values.
        super.initView(context, attributeSet);
    }

    @Override
    protected int getFrameHeight() {
        return this.resolutionWidth;
    }

    @Override
    protected int getFrameWidth() {
        return this.resolutionHeight;
    }

    @Override
    protected int getPreviewBitmapId() {
        return this.pipDefaultImage;
    }
}
