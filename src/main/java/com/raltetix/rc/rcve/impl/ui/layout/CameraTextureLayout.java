/*
 * Gives the base texture layout a target width and height in pixels, read from the ViewResolution
 * attributes. Both are filled before the base initialisation hook runs.
 */
package com.raltetix.rc.rcve.impl.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.core.model.ShortRect;
import com.raltetix.rc.rcve.core.ui.layout.AbsCameraTextureLayout;
import com.raltetix.rc.rcve.lib.v2.R;

public final class CameraTextureLayout extends AbsCameraTextureLayout {

    private int resolutionWidth;
    private int resolutionHeight;

    public CameraTextureLayout(Context context) {
        this(context, null);
    }

    public CameraTextureLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public CameraTextureLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public CameraTextureLayout(Context context, AttributeSet attr, int defStyle, int defStyleRes) {
        super(context, attr, defStyle, defStyleRes);
    }

    @Override
    protected void initLayoutHook(Context context, AttributeSet attr, int defStyle, int defStyleRes) {
        try {
            TypedArray attrs = context.obtainStyledAttributes(attr, R.styleable.ViewResolution, defStyle, defStyleRes);
            // When an attribute is absent, the fallback is the view's width or height at the
            // moment of this call.
            resolutionWidth = attrs.getInt(R.styleable.ViewResolution_rsup_resolution_width_px, getWidth());
            resolutionHeight = attrs.getInt(R.styleable.ViewResolution_rsup_resolution_height_px, getHeight());
            attrs.recycle();
        } catch (Exception ex) {
            // On failure the error is logged, any size not yet read stays 0, and execution
            // continues to the base hook below.
            Logger.logError(ShortRect.decode("") + ex.getMessage());
        }

        // Placed after the reads, so if the base hook calls getTargetWidth or getTargetHeight it
        // gets the values just read.
        super.initLayoutHook(context, attr, defStyle, defStyleRes);
    }

    @Override
    protected int getTargetWidth() {
        return resolutionWidth;
    }

    @Override
    protected int getTargetHeight() {
        return resolutionHeight;
    }
}
