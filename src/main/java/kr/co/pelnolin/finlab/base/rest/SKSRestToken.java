/*
 * Fetches a token from a REST endpoint on a background thread and hands the parsed JSON to a
 * listener. doInBackground takes the token key as its first argument, picks the base URL from
 * SKSHybridBaseManager, POSTs the key as JSON and returns the raw response body, or null on any
 * exception. onPostExecute then parses that string and calls the listener's success or fail
 * callback; the other lifecycle overrides only log.
 */
package kr.co.pelnolin.finlab.base.rest;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kr.co.pelnolin.finlab.base.SKSHybridBaseManager;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONObject;

public class SKSRestToken extends AsyncTask<String, Integer, String> {

    /**
     * Receives the outcome in onPostExecute; may be null, in which case the result is parsed but
     * nobody is told.
     */
    private SKSRestTokenListener listener;

    /**
     * OnResultTokenSuccess gets the whole parsed response object; OnResultTokenFail takes no
     * arguments, so the caller cannot tell a network failure from a parse failure.
     */
    public interface SKSRestTokenListener {
        void OnResultTokenSuccess(JSONObject resultToken);
        void OnResultTokenFail();
    }

    public SKSRestToken(SKSRestTokenListener lis) {
        SKSLog.e(">>>>>>> SKSRestToken doInBackground");

        listener = lis;
    }

    /**
     * strings[0] must be the token key; calling execute() with no arguments throws inside the try,
     * so the task returns null and ends in OnResultTokenFail.
     */
    @Override
    protected String doInBackground(String... strings) {
        SKSLog.e(">>>>>>> SKSRestToken doInBackground");

        HttpURLConnection connection = null;
        ByteArrayOutputStream baos = null;
        String link = "";

        try {
            String tokenkey = strings[0];

            // The real or dev base URL is chosen first so that a non-empty local server set on the
            // manager can override both on the next line.
            if(SKSHybridBaseManager.getInstance().isServerReal()){
                link = "https://api.example:7443/api/";
            }else{
                link = "https://api-dev.example:8443/api/";
            }
            // The local server value is used as a prefix, so it must end with a slash for "api/"
            // to join correctly.
            if(!StringUtil.isNullOrEmpty(SKSHybridBaseManager.getInstance().getLocalServer())) link = SKSHybridBaseManager.getInstance().getLocalServer() + "api/";
            link += "aa/token/key";
            SKSLog.e("link : "+link);

            URL url = new URL(link);
            connection = (HttpURLConnection)url.openConnection();
            connection.setConnectTimeout(SKSRestApiDef.TIMEOUT_CONNECT);
            connection.setReadTimeout(SKSRestApiDef.TIMEOUT_READ);
            connection.setDefaultUseCaches(false);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");

            // The request body is a single-field object, e.g. {"tokenKey":"abc"}.
            JSONObject json = new JSONObject();
            json.put("tokenKey", tokenkey);

            OutputStream os = connection.getOutputStream();
            os.write(json.toString().getBytes());
            os.flush();
            os.close();

            // The status code is discarded; for 4xx and 5xx responses getInputStream throws, so
            // those end up returning null through the catch.
            connection.getResponseCode();

            {
                byte[] buffer = new byte[4096];
                baos = new ByteArrayOutputStream();
                InputStream is = connection.getInputStream();
                int read = 0;

                // Reads until read returns -1 at end of stream, appending each chunk to the
                // in-memory buffer.
                while ((read = is.read(buffer)) > 0) {
                    baos.write(buffer, 0, read);
                }

                is.close();
                String result = baos.toString();
                return result;
            }

        } catch (Exception e) {
            // Any failure, including a bad URL or timeout, yields null rather than propagating.
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {

        SKSLog.e(">>>>>>> SKSRestToken result received : " + (result != null));

        try {
            // A null or non-JSON result throws here and is routed to OnResultTokenFail through the
            // catch.
            JSONObject resultToken = new JSONObject(result);
            if (listener != null)
                listener.OnResultTokenSuccess(resultToken);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null)
                listener.OnResultTokenFail();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        SKSLog.e(">>>>>>> SKSRestToken onProgressUpdate");

    }

    @Override
    protected void onCancelled(String s) {
        super.onCancelled(s);
        SKSLog.e(">>>>>>> SKSRestToken onCancelled");

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        SKSLog.e(">>>>>>> SKSRestToken onPreExecute");

    }

    @Override
    protected void onCancelled() {

        super.onCancelled();

        SKSLog.e(">>>>>>> SKSRestToken onCancelled");

    }
}
