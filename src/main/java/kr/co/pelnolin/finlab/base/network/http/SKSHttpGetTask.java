package kr.co.pelnolin.finlab.base.network.http;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;

import org.json.JSONObject;

/**
 * GET of action A046: answers the request's random with code "1", the HTTP status and the body
 * text, or code "2" and the status (0 when no answer came).
 */
public class SKSHttpGetTask extends AsyncTask<String, String, JSONObject> {
    private final JSONObject request;
    private final SKSHttpGetListener listener;

    public interface SKSHttpGetListener {
        void OnRecvData(JSONObject result);
    }

    public SKSHttpGetTask(JSONObject request, SKSHttpGetListener listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    protected JSONObject doInBackground(String... strings) {
        JSONObject result = new JSONObject();
        int status = 0;
        try {
            result.put(SKSHybridParamDef.PARAM_RANDOM, request.optString(SKSHybridParamDef.PARAM_RANDOM));
            HttpURLConnection conn = (HttpURLConnection) new URL(strings[0]).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            status = conn.getResponseCode();

            if (status == 200) {
                result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
                result.put(SKSHybridParamDef.PARAM_DATA, new String(SKSHtmlDownloadTask.readBody(conn.getInputStream()), "UTF-8"));
            } else {
                result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
            }
            result.put(SKSHybridParamDef.PARAM_STATUS, String.valueOf(status));
        } catch (Exception e) {
            try {
                result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
                result.put(SKSHybridParamDef.PARAM_STATUS, String.valueOf(status));
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        listener.OnRecvData(result);
    }
}
