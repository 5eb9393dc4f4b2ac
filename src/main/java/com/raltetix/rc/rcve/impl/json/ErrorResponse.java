package com.raltetix.rc.rcve.impl.json;

import com.raltetix.rc.rcve.api.impl.LibraryErrorManager;
import com.raltetix.rc.rcve.core.conn.config.ConfigStrings;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorResponse implements ResultCodeSource {
    private String errorMessage = "";
    private String errorDetail = "";
    private int errorCode;

    public ErrorResponse(String raw) throws JSONException {
        JSONObject json = new JSONObject(raw);

        try {
            errorCode = json.getInt(ConfigStrings.decode(""));
        } catch (JSONException ignored) {
            errorCode = -1;
        }

        try {
            errorMessage = json.getString(LibraryErrorManager.decode(""));
        } catch (JSONException ignored) {
            errorMessage = "";
        }

        try {
            errorDetail = json.getString(ConfigStrings.decode(""));
        } catch (JSONException ignored) {
            errorDetail = "";
        }
    }

    @Override
    public int getResultCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
