/*
 * Reads the ids of the camera view, picture-in-picture view, focus view and overlay layout, plus a
 * swap flag, from the CameraLayout XML attributes. It passes them to the base camera layout
 * through its id getters. The fields are written only in initLayoutHook and only read by the
 * getters afterwards.
 */
package com.raltetix.rc.rcve.impl.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.raltetix.logging.Logger;
import com.raltetix.rc.camera.CaptureDispatcher;
import com.raltetix.rc.rcve.core.ui.layout.AbsCameraLayout;
import com.raltetix.rc.rcve.lib.v2.R;

public final class CameraLayout extends AbsCameraLayout {

    protected int cameraViewId;
    protected int pipViewId;
    protected int focusViewId;
    protected int overlayLayoutId;

    private boolean swappable;

    public CameraLayout(Context context) {
        this(context, null);
    }

    public CameraLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public CameraLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public CameraLayout(Context context, AttributeSet attr, int defStyle, int defStyleRes) {
        super(context, attr, defStyle, defStyleRes);
    }

    /**
     * A missing attribute leaves its id at 0 and leaves swappable at its attribute default of
     * true. If obtaining or reading the attributes throws, the error is logged and not rethrown.
     * Fields not yet assigned then keep their Java defaults of 0 and false, so canSwapCameras
     * returns false in that case. This hook does not call the base initLayoutHook.
     */
    @Override
    protected void initLayoutHook(Context context, AttributeSet attr, int defStyle, int defStyleRes) {
        try {
            TypedArray attrs = context.obtainStyledAttributes(attr, R.styleable.CameraLayout, defStyle, defStyleRes);
            cameraViewId = attrs.getResourceId(R.styleable.CameraLayout_camera_view, 0);
            pipViewId = attrs.getResourceId(R.styleable.CameraLayout_pip_view, 0);
            focusViewId = attrs.getResourceId(R.styleable.CameraLayout_camera_focus_view, 0);
            overlayLayoutId = attrs.getResourceId(R.styleable.CameraLayout_camera_overlay_layout, 0);
            swappable = attrs.getBoolean(R.styleable.CameraLayout_swappable, true);
            // Recycling hands the TypedArray back to the framework, so it must not be read after
            // this call.
            attrs.recycle();
        } catch (Exception ex) {
            Logger.logError(CaptureDispatcher.decode("") + ex.getMessage());
        }
    }

    @Override
    protected int getTextureLayoutId() {
        return cameraViewId;
    }

    @Override
    protected int getPipSurfaceId() {
        return pipViewId;
    }

    @Override
    protected int getPlaceholderId() {
        return focusViewId;
    }

    @Override
    protected int getOverlayLayoutId() {
        return overlayLayoutId;
    }

    @Override
    protected boolean canSwapCameras() {
        return swappable;
    }
}
