package kr.co.pelnolin.finlab.base.rest;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import kr.co.pelnolin.finlab.utility.utils.SKSLog;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONObject;

/**
 * One REST call of a page (actions A073, A079): "path" under the API base, "method" (POST unless
 * "GET"), "body" (JSON, POST only), with the access token as a bearer token when one is given. The
 * answer goes to the listener on the UI thread: a JSON body or a text body with the status, a
 * failure with the status (0 when none came), or an authentication failure on 401.
 */
public class SKSRestDTApi extends AsyncTask<String, Integer, Object[]> {

    public interface SKSRestApiListener {
        void OnResultApiSuccess(int tr, JSONObject info, JSONObject body);
        void OnResultApiSuccess(int tr, JSONObject info, String body);
        void OnResultApiFail(int tr, JSONObject info);
        void OnResultAuthFail();
    }

    private final JSONObject info;
    private final String accessToken;
    private final SKSRestApiListener listener;

    public SKSRestDTApi(JSONObject info, String accessToken, SKSRestApiListener listener) {
        this.info = info;
        this.accessToken = accessToken;
        this.listener = listener;
    }

    @Override
    protected Object[] doInBackground(String... strings) {
        int status = 0;
        HttpURLConnection conn = null;
        try {
            String method = "GET".equalsIgnoreCase(info.optString("method")) ? "GET" : "POST";
            URL url = new URL(SKSRestApiDef.getApiLink() + info.getString("path"));
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(SKSRestApiDef.TIMEOUT_CONNECT);
            conn.setReadTimeout(SKSRestApiDef.TIMEOUT_READ);
            conn.setUseCaches(false);
            conn.setRequestMethod(method);
            conn.setRequestProperty("Content-Type", "application/json");
            if (!StringUtil.isNullOrEmpty(accessToken)) {
                conn.setRequestProperty("Authorization", "Bearer " + accessToken);
            }
            if ("POST".equals(method)) {
                conn.setDoOutput(true);
                JSONObject body = info.optJSONObject("body");
                OutputStream os = conn.getOutputStream();
                try {
                    os.write((body == null ? "{}" : body.toString()).getBytes(StandardCharsets.UTF_8));
                } finally {
                    os.close();
                }
            }

            status = conn.getResponseCode();
            InputStream is = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            if (is != null) {
                try {
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = is.read(buffer)) > 0) {
                        bos.write(buffer, 0, read);
                    }
                } finally {
                    is.close();
                }
            }
            return new Object[] { status, bos.toString("UTF-8") };
        } catch (Exception e) {
            SKSLog.e(">>>>>>> SKSRestDTApi : " + e);
            if (conn != null) {
                conn.disconnect();
            }
            return new Object[] { status, null };
        }
    }

    @Override
    protected void onPostExecute(Object[] result) {
        int status = (Integer) result[0];
        String body = (String) result[1];
        if (status == 401) {
            listener.OnResultAuthFail();
        } else if (status >= 200 && status < 300 && body != null) {
            try {
                listener.OnResultApiSuccess(status, info, new JSONObject(body));
            } catch (Exception notJson) {
                listener.OnResultApiSuccess(status, info, body);
            }
        } else {
            listener.OnResultApiFail(status, info);
        }
    }
}
