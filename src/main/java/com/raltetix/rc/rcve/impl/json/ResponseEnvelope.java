package com.raltetix.rc.rcve.impl.json;

import com.raltetix.rc.rcve.api.impl.LibraryStatusManager;
import com.raltetix.rc.rcve.core.ui.common.UiStrings;

import org.json.JSONException;
import org.json.JSONObject;

final class ResponseEnvelope {
    final int resultCode;
    final ChannelConfig header;

    public ResponseEnvelope(JSONObject root) throws JSONException {
        resultCode = root.getInt(UiStrings.decode(""));
        header = new ChannelConfig(root.getJSONObject(LibraryStatusManager.decode("")));
    }
}
