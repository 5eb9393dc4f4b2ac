package kr.co.pelnolin.finlab.base.network.http;

import android.os.AsyncTask;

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
            byte[] list = SKSHtmlDownloadTask.fetch(strings[0], "json");
            return list == null ? null : new String(list);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface SKSListDownloadListener {
        void OnRecvList(String result);
    }
}
