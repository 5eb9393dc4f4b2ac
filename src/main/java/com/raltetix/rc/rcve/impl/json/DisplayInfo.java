package com.raltetix.rc.rcve.impl.json;

import com.raltetix.rc.rcve.core.ui.common.UiStrings;

import org.json.JSONException;
import org.json.JSONObject;

final class DisplayInfo {
    final int dpi;

    public DisplayInfo(JSONObject node) throws JSONException {
        dpi = node.getInt(UiStrings.decode(""));
    }
}
