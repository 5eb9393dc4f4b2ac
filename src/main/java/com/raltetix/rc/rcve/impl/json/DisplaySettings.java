package com.raltetix.rc.rcve.impl.json;

import com.raltetix.rc.rcve.api.impl.LibraryStatusManager;

import org.json.JSONException;
import org.json.JSONObject;

final class DisplaySettings {
    final DisplayInfo displayInfo;

    public DisplaySettings(JSONObject node) throws JSONException {
        displayInfo = new DisplayInfo(node.getJSONObject(LibraryStatusManager.decode("")));
    }
}
