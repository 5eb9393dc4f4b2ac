package com.raltetix.rc.rcve.impl.json;

import com.raltetix.rc.rcve.core.app.base.BaseStrings;
import com.raltetix.rc.rcve.core.data.DataStrings;
import com.raltetix.rc.rcve.core.config.snapshot.ShapeSnapshot;
import com.raltetix.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser implements ResultCodeSource {
    private ResponseBody primary;
    private ErrorResponse fallback;

    /**
     * 응답 JSON을 성공 또는 에러 구조로 파싱한다.
     */
    public ResponseParser(String raw) {
        JSONObject root;
        try {
            root = new JSONObject(raw);
        } catch (JSONException e) {
            Logger.error(DataStrings.decode("") + e.getMessage());
            primary = null;
            fallback = null;
            return;
        }

        try {
            primary = new ResponseBody(root);
            fallback = null;
        } catch (JSONException e) {
            Logger.error(BaseStrings.decode("") + e.getMessage());
            primary = null;
            try {
                fallback = new ErrorResponse(raw);
            } catch (JSONException fe) {
                Logger.error(DataStrings.decode("") + fe.getMessage());
                fallback = null;
            }
        }
    }

    /**
     * 파싱 성공 시 주 응답 코드, 실패 시 에러 응답 코드를 반환한다.
     */
    @Override
    public int getResultCode() {
        if (primary != null) {
            return primary.envelope.resultCode;
        }
        if (fallback != null) {
            return fallback.getResultCode();
        }
        return -1;
    }

    /**
     * 주 응답 파싱이 성공한 경우에만 상태 객체를 반환한다.
     */
    public ShapeSnapshot getResponse() {
        if (primary == null) {
            return null;
        }
        return primary.buildStatus();
    }
}
