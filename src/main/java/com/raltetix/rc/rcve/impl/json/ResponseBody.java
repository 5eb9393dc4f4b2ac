package com.raltetix.rc.rcve.impl.json;

import com.raltetix.base.common.text.TextKeys;
import com.raltetix.rc.rcve.core.conn.config.ConfigStrings;
import com.raltetix.rc.rcve.core.config.snapshot.ShapeSnapshot;
import com.raltetix.rc.rcve.core.config.snapshot.ShapeStateBuilder;

import org.json.JSONException;
import org.json.JSONObject;

final class ResponseBody {
    final ResponseEnvelope envelope;
    private final DisplaySettings displaySettings;

    public ResponseBody(JSONObject root) throws JSONException {
        displaySettings = new DisplaySettings(root.getJSONObject(ConfigStrings.decode("")));
        envelope = new ResponseEnvelope(root.getJSONObject(TextKeys.decode("")));
    }

    public ShapeSnapshot buildStatus() {
        String url = envelope.header.url;
        int port = envelope.header.port;
        String region = envelope.header.region;
        int version = envelope.header.version;
        String mode = envelope.header.mode;
        // Integer flags: 1 means enabled
        boolean dashed = envelope.header.encoding.frameRate == 1;
        String label = envelope.header.labels.labelTitleKey;
        boolean filled = displaySettings.displayInfo.dpi == 1;
        String codec = envelope.header.encoding.codec;
        String format = envelope.header.encoding.format;

        return new ShapeStateBuilder()
                .setStart(url, port)
                .setColor(mode)
                .setEnd(region, version)
                .setTag(mode)
                .setDashed(dashed)
                .setLabel(label)
                .setFilled(filled)
                .setKey(codec, format)
                .build();
    }
}
