package com.raltetix.rc.rcve.impl.json;

import com.raltetix.base.common.strings.CommonStrings;
import com.raltetix.util.log.format.text.FormatStrings;

import org.json.JSONException;
import org.json.JSONObject;

final class LabelSet {
    final String labelTitleKey;

    private final String labelName;
    private final String labelNameKey;
    private final String labelValue;
    private final String labelValueKey;
    private final String labelTitle;

    public LabelSet(JSONObject node) throws JSONException {
        labelName = node.getString(CommonStrings.decode(""));
        labelNameKey = node.getString(FormatStrings.decode(""));
        labelValue = node.getString(CommonStrings.decode(""));
        labelValueKey = node.getString(FormatStrings.decode(""));
        labelTitle = node.getString(CommonStrings.decode(""));
        labelTitleKey = node.getString(FormatStrings.decode(""));
    }
}
