package kr.co.pelnolin.finlab.base.listener;

import kr.co.pelnolin.finlab.base.activity.SKSHybridBaseActivity;

import org.json.JSONObject;

/**
 * The scraping requests of action A062.
 */
public interface SKSCooconListener {
	void requestCoocon(SKSHybridBaseActivity activity, JSONObject json);
}
