package com.raltetix.rc.rcve.impl.json;

import com.raltetix.base.common.strings.CommonStrings;
import com.raltetix.rc.common.RcStrings;

import org.json.JSONException;
import org.json.JSONObject;

final class ChannelConfig {
    final String url;
    final int port;
    final String region;
    final int version;
    final String mode;
    final EncodingSettings encoding;
    final LabelSet labels;

    private final String name;
    private final String type;
    private final String account;
    private final String token;
    private final int flags;
    private final String host;
    private final String path;
    private final String query;
    private final String secret;
    private final int timeout;

    public ChannelConfig(JSONObject node) throws JSONException {
        name = node.getString(CommonStrings.decode(""));
        type = node.getString(RcStrings.decode(""));
        url = node.getString(CommonStrings.decode(""));
        port = node.getInt(RcStrings.decode(""));
        account = node.getString(CommonStrings.decode(""));
        region = node.getString(RcStrings.decode(""));
        version = node.getInt(CommonStrings.decode(""));
        token = node.getString(RcStrings.decode(""));
        flags = node.getInt(CommonStrings.decode(""));
        host = node.getString(RcStrings.decode(""));
        path = node.getString(CommonStrings.decode(""));
        query = node.getString(RcStrings.decode(""));
        mode = node.getString(CommonStrings.decode(""));
        secret = node.getString(RcStrings.decode(""));
        timeout = node.getInt(CommonStrings.decode(""));
        encoding = new EncodingSettings(node.getJSONObject(RcStrings.decode("")));
        labels = new LabelSet(node.getJSONObject(CommonStrings.decode("")));
    }
}
