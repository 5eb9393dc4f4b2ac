/*
 * Callback contract: an implementer receives a request code with its JSON result.
 */
package kr.co.pelnolin.finlab.koscom.listener;

import org.json.JSONObject;

public interface KoscomFrameworkListener {
    void resultKoscom(String url, JSONObject obj);
}
