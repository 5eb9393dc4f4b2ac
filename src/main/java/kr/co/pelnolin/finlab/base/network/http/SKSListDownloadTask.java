package kr.co.pelnolin.finlab.base.network.http;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

import kr.co.pelnolin.finlab.utility.utils.SKSLog;

/**
 * Fetches the resource list (JSON) and hands its text to OnRecvList on the UI thread; null when
 * the status is not 200, the content type is not JSON, or the fetch fails.
 */
public class SKSListDownloadTask extends AsyncTask<String, String, String> {
    private SKSListDownloadListener listener;

    public SKSListDownloadTask(SKSListDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        listener.OnRecvList(s);
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(strings[0]).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");

            int responseCode = conn.getResponseCode();
            String contentType = conn.getContentType();
            SKSLog.d("List : " + strings[0] + " / " + responseCode + " / " + contentType);
            if (responseCode != 200 || contentType == null || !contentType.contains("json")) {
                return null;
            }

            return new String(SKSHtmlDownloadTask.readBody(conn.getInputStream()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface SKSListDownloadListener {
        void OnRecvList(String result);
    }
}
