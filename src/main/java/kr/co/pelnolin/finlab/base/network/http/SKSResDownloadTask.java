/*
 * Downloads resource files in the background from a base URL passed as the first execute argument,
 * and saves each one with SKSFileManager.writeFileData. resObject maps each key to a version
 * string, and listObject maps the same key to an array of file names. Every name under a key is
 * fetched with GET. The key's version is reported through OnRecvRes only if none of its files
 * failed the path check or returned a non-200 status. OnRecvFinish reports the overall result from
 * the worker thread. That result is false if any file failed or an exception ended the loop.
 */
package kr.co.pelnolin.finlab.base.network.http;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import kr.co.pelnolin.finlab.base.manager.SKSFileManager;
import kr.co.pelnolin.finlab.utility.utils.SKSDateUtil;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class SKSResDownloadTask extends AsyncTask<String, String, String> {
    Context context;

    JSONObject resObject;
    JSONObject listObject;

    private SKSResDownloadListener listener;

    public SKSResDownloadTask(Context context, JSONObject resObj,JSONObject listObj, SKSResDownloadListener listener) {
        this.context = context;
        this.resObject = resObj;
        this.listObject = listObj;
        this.listener = listener;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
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
        // Overall success flag: a failed file clears it, but the loop still goes on to the
        // remaining files and keys.
        boolean returnValues = true;
        try {
            String url = strings[0];

            // A key in resObject that is missing from listObject makes getJSONArray throw. The
            // outer catch then skips all remaining keys and reports OnRecvFinish(false).
            Iterator outFileKeys = resObject.keys();
            while (outFileKeys.hasNext()) {

                String fileKey = (String)outFileKeys.next();

                String fileVersion = resObject.getString(fileKey);
                JSONArray fileList = listObject.getJSONArray(fileKey);
                // Stays true only if every file of this key passed the path check and got status
                // 200. A content-type mismatch or a write failure clears returnValues but not this
                // flag.
                boolean fileCheck = true;
                for(int i = 0; i < fileList.length(); i++ ) {

                    String fileName = fileList.getString(i);
                    // Drops the first character of each listed name, so "/css/a.css" becomes
                    // "css/a.css". That form is appended to the base URL and also used as the
                    // stored file name.
                    fileName = fileName.substring(1);

                    // A rejected name is skipped without any request being made.
                    if(!isInsideResFolder(fileName)) {
                        SKSLog.e("======= res Down Error : " + fileName);
                        returnValues = false;
                        fileCheck = false;
                        continue;
                    }

                    // Appends the current date string as a query parameter, so the URL differs
                    // between runs. Together with caching switched off below, this asks for a
                    // fresh copy each time.
                    String downUrl = String.format("%s%s?$rtime=%s", url, fileName, SKSDateUtil.nowFullDateStr());

                    URL dataURL = new URL(downUrl);
                    HttpURLConnection conn = (HttpURLConnection) dataURL.openConnection();
                    // A 5 s connect or 10 s read timeout throws, and the outer catch aborts the
                    // whole task.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(10000);
                    conn.setDefaultUseCaches(false);
                    conn.setUseCaches(false);
                    conn.setDoInput(true);
                    conn.setRequestMethod("GET");

                    int responseCode = conn.getResponseCode();
                    String contentType = conn.getContentType();
                    SKSLog.d("ResDown : " + fileName + " / " + responseCode + " / " + contentType);

                    if(responseCode != 200){
                        SKSLog.e("======= res Down Error : " + downUrl);
                        conn.disconnect();
                        returnValues = false;
                        fileCheck = false;
                        continue;
                    }

                    // The whole body is held in memory in 4 KB reads before it is checked and
                    // written.
                    byte[] bytes = new byte[1024 * 4];
                    int readbyte = -1;
                    ByteArrayOutputStream bos = null;
                    InputStream input = null;
                    try {
                        bos = new ByteArrayOutputStream();
                        input = conn.getInputStream();
                        
                        while ((readbyte = input.read(bytes)) > 0) {
                            bos.write(bytes, 0, readbyte);
                        }
                        // The type is matched by substring in this order: ".css" needs "css",
                        // ".js" needs "javascript", ".woff" needs "font", and any other name needs
                        // "image". For example, "a.json" contains ".js", so it takes the
                        // javascript branch. A missing Content-Type header gives null, and the
                        // resulting exception ends the task through the outer catch.
                        boolean contentCheck = false;
                        if(fileName.contains(".css")) {
                            if(contentType.contains("css"))
                                contentCheck = true;
                        } else if(fileName.contains(".js")) {
                            if(contentType.contains("javascript"))
                                contentCheck = true;
                        } else if(fileName.contains(".woff")) {
                            if(contentType.contains("font"))
                                contentCheck = true;
                        }else {
                            if(contentType.contains("image"))
                                contentCheck = true;
                        }
                        if(contentCheck) {
                            if(!SKSFileManager.writeFileData(this.context, fileName, bos.toByteArray())) {
                                returnValues = false;
                                SKSLog.d(">>>>>>>> doInBackground : " + downUrl);
                            }

                        } else {
                            returnValues = false;
                            SKSLog.d(">>>>>>>> doInBackground : " + downUrl);
                        }
                    } finally {
                        // Streams are closed and the connection released even when reading throws.
                        // Failures while closing are ignored.
                        try {
                            if(bos != null)
                                bos.close();
                        } catch(Exception ex) {

                        }
                        try {
                            if(input != null)
                                input.close();
                        } catch(Exception ex) {

                        }
                        conn.disconnect();
                    }
                }

                // The key's version is reported only when all of its files passed, so the caller
                // can record which keys are current.
                if(fileCheck)
                    listener.OnRecvRes(fileKey, fileVersion);
            }

            listener.OnRecvFinish(returnValues);
            return null;
        } catch (Exception e) {
            // any failure aborts the whole download
            listener.OnRecvFinish(false);
            return null;
        }
    }

    /**
     * Splits on both '/' and '\' and rejects any segment that is exactly "..". "img/../x.png" is
     * rejected, while "img/a..b.png" passes because its segment is "a..b.png".
     */
    private static boolean isInsideResFolder(String name) {
        for(String segment : name.split("[/\\\\]")) {
            if("..".equals(segment))
                return false;
        }
        return true;
    }

    public interface SKSResDownloadListener {
        void OnRecvFinish(boolean success);
        void OnRecvRes(String key, String version);
    }
}
