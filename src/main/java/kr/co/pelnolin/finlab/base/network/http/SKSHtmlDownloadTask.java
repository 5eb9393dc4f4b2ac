package kr.co.pelnolin.finlab.base.network.http;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kr.co.pelnolin.finlab.base.manager.SKSFileManager;
import kr.co.pelnolin.finlab.utility.utils.SKSDateUtil;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;

/**
 * Downloads one page of the list ("view" entry) and the files named after its version in desc
 * ("version:file:file..."), each from the base URL given to execute, into the hybrid folder. The
 * page must come as text/html; the result goes to the listener on the UI thread.
 */
public class SKSHtmlDownloadTask extends AsyncTask<String, String, Boolean> {
    private final Context context;
    private final String key;
    private final String desc;
    private final SKSHtmlDownloadListener listener;

    public SKSHtmlDownloadTask(Context context, String key, String desc, SKSHtmlDownloadListener listener) {
        this.context = context;
        this.key = key;
        this.desc = desc;
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        super.onPostExecute(ok);
        if (ok) {
            listener.OnRecvSuccess(key, desc.split(":")[0]);
        } else {
            listener.OnRecvFail();
        }
    }

    /** The body of a GET answered 200 with a content type holding typePart (any when null), else null. */
    static byte[] fetch(String url, String typePart) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        conn.setUseCaches(false);
        conn.setRequestMethod("GET");

        int responseCode = conn.getResponseCode();
        String contentType = conn.getContentType();
        SKSLog.d("GET : " + url + " / " + responseCode + " / " + contentType);
        if (responseCode != 200 || contentType == null || (typePart != null && !contentType.contains(typePart))) {
            return null;
        }

        return readBody(conn.getInputStream());
    }

    /** The whole body of a response; the package's HTTP tasks read theirs with it. */
    static byte[] readBody(InputStream input) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];
        int read;
        try {
            while ((read = input.read(bytes)) > 0) {
                bos.write(bytes, 0, read);
            }
        } finally {
            input.close();
        }
        return bos.toByteArray();
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        try {
            String base = strings[0];
            String[] parts = desc.split(":");

            byte[] page = fetch(String.format("%s%s?$rtime=%s", base, key, SKSDateUtil.nowFullDateStr()), "html");
            if (page == null || !SKSFileManager.writeFileData(context, key, page)) {
                return false;
            }

            for (int i = 1; i < parts.length; i++) {
                byte[] file = fetch(String.format("%s%s?$rtime=%s", base, parts[i], SKSDateUtil.nowFullDateStr()), null);
                if (file == null || !SKSFileManager.writeFileData(context, parts[i], file)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public interface SKSHtmlDownloadListener {
        void OnRecvSuccess(String key, String version);
        void OnRecvFail();
    }
}
