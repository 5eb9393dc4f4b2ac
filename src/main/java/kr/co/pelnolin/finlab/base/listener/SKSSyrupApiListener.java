package kr.co.pelnolin.finlab.base.listener;

import org.json.JSONObject;

/**
 * Answer of the wealth API calls (assets, grade): the reply body, or a failure.
 */
public interface SKSSyrupApiListener {
	void OnRecvSuccess(JSONObject result);
	void OnRecvFail();
}
