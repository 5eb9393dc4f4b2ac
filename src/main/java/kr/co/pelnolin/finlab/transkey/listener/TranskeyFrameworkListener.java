package kr.co.pelnolin.finlab.transkey.listener;

import org.json.JSONObject;

/** Receives the bottom keypad's input progress for the page callback it names. */
public interface TranskeyFrameworkListener {
    void OnRecvTranskey(String callback, JSONObject result);
}
