/*
 * Fetches a single URL by GET in the background and returns the body as a string, which
 * onPostExecute passes to the listener on the main thread. The result is null when the status is
 * not 200, when the content type lacks "javascript", or when any exception occurs, so the listener
 * must accept null.
 */
package kr.co.pelnolin.finlab.base.network.http;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kr.co.pelnolin.finlab.utility.utils.SKSLog;

public class SKSVersionDownloadTask extends AsyncTask<String, String, String> {
    private SKSVersionDownloadListener listener;

    public SKSVersionDownloadTask(SKSVersionDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Runs after doInBackground even when the result is null. If the task is cancelled,
        // AsyncTask calls onCancelled instead, and the listener hears nothing.
        listener.OnRecvVersion(s);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onCancelled(String s) {
        super.onCancelled(s);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected String doInBackground(String... strings) {
        ByteArrayOutputStream bos = null;
        HttpURLConnection conn = null;
        InputStream input = null;
        String result = null;
        try {
            String url = strings[0];
            URL dataURL = new URL(url);

            conn = (HttpURLConnection) dataURL.openConnection();

            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setDefaultUseCaches(false);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setRequestMethod("GET");

            int responseCode = conn.getResponseCode();
            String contentType = conn.getContentType();

            SKSLog.d("Version : " + url + " / " + responseCode + " / " + contentType);
            // A missing Content-Type header makes this throw; the catch logs it and null is
            // returned. The early return still goes through the finally block, so the connection
            // is released.
            if(responseCode != 200 || !contentType.contains("javascript")) {
                return result;
            }

            byte[] bytes = new byte[1024 * 4];
            int readbyte = -1;
            bos = new ByteArrayOutputStream();
            input = conn.getInputStream();

            while ((readbyte = input.read(bytes)) > 0)
                bos.write(bytes, 0, readbyte);

            // Decodes the collected bytes with the platform's default charset.
            result = bos.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(bos != null)
                    bos.close();
            } catch(Exception e) {

            }
            try {
                if(input != null)
                    input.close();
            } catch(Exception e) {

            }
            if(conn != null)
                conn.disconnect();
        }

        return result;
    }

    public interface SKSVersionDownloadListener {
        void OnRecvVersion(String version);
    }
}
