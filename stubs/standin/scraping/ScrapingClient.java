/*
 * Stand-in for a scraping SDK's client, which logs in to other institutions' sites with the
 * user's credentials and reads their records; neither the SDK nor those sites can be had here.
 * Each request is run on a worker thread, as a network client's must be, and answered to its
 * listener: no institution can be reached (code "2", a message, and the request's index as id).
 */
package standin.scraping;

import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScrapingClient {

    public interface Listener {
        void onResult(JSONObject result);
    }

    public void request(final int index, JSONArray request, final Listener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                try {
                    result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
                    result.put(SKSHybridParamDef.PARAM_ID, String.valueOf(index));
                    result.put(SKSHybridParamDef.PARAM_MESSAGE, "기관에 연결할 수 없습니다.");
                } catch (JSONException e) {
                }
                listener.onResult(result);
            }
        }).start();
    }
}
