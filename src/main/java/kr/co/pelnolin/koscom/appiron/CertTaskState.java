package kr.co.pelnolin.koscom.appiron;

import org.json.JSONObject;

/** 인증서 비동기 처리 결과 */
public class CertTaskState {

    /**
     * what is the handler message code. Each task overwrites params and resultJson before posting
     * it; the handler takes both with the message as it is posted.
     */
    public int what = 0;
    public JSONObject params;
    public JSONObject resultJson;
}
