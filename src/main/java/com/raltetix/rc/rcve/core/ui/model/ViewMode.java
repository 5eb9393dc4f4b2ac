package com.raltetix.rc.rcve.core.ui.model;

import com.raltetix.rc.rcve.lib.v2.R;

// What the main screen shows: the camera or the shared document. The layout attribute
// rsup_default_view_mode names one by its id resource.
public enum ViewMode {
    CAMERA(R.id.camera),
    DOCUMENT(R.id.document);

    public static final ViewMode DEFAULT = CAMERA;
    public static final ViewMode ALTERNATE = DOCUMENT;

    private final int resId;

    ViewMode(int resId) {
        this.resId = resId;
    }

    public int getIndex() {
        return ordinal();
    }

    public int getDefaultResId() {
        return resId;
    }

    public static ViewMode fromIndex(int index) {
        return values()[index];
    }

    public static ViewMode fromResId(int resId) {
        for (ViewMode mode : values()) {
            if (mode.resId == resId) {
                return mode;
            }
        }
        return DEFAULT;
    }
}
