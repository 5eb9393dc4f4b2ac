package kr.co.pelnolin.finlab.base.listener;

import kr.co.pelnolin.finlab.base.activity.SKSHybridBaseActivity;

import org.json.JSONObject;

/**
 * The secure keypad part: full-screen and bottom keypads, answered through onActivityResult with
 * the request code given.
 */
public interface SKSTranskeyListener {
	void eventTranskeyFull(SKSHybridBaseActivity activity, JSONObject jsonObject, int requestCode);
	void eventTranskeyBtm(SKSHybridBaseActivity activity, JSONObject jsonObject, int requestCode);
}
