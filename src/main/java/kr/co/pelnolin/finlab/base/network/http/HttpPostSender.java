package kr.co.pelnolin.finlab.base.network.http;

import android.os.AsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONObject;

/**
 * POST of action A039: sends the JSON params to the caller's URL, with the caller's token (the
 * argument of execute) as a bearer token, and hands the answer text ("" on failure) to the
 * listener on the UI thread.
 */
public class HttpPostSender extends AsyncTask<String, String, String> {
    private final String url;
    private final JSONObject params;
    private HttpPostSenderListener listener;

    public interface HttpPostSenderListener {
        void result(String data);
    }

    public HttpPostSender(String url, JSONObject params) {
        this.url = url;
        this.params = params;
    }

    public void setListener(HttpPostSenderListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            if (strings.length > 0 && !StringUtil.isNullOrEmpty(strings[0])) {
                conn.setRequestProperty("Authorization", "Bearer " + strings[0]);
            }

            OutputStream os = conn.getOutputStream();
            os.write(params.toString().getBytes(StandardCharsets.UTF_8));
            os.close();

            if (conn.getResponseCode() != 200) {
                return "";
            }
            return new String(SKSHtmlDownloadTask.readBody(conn.getInputStream()), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        if (listener != null) {
            listener.result(s);
        }
    }
}
