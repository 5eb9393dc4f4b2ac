package kr.co.pelnolin.finlab.base.listener;

import kr.co.pelnolin.finlab.base.activity.SKSHybridBaseActivity;

import org.json.JSONObject;

/**
 * The mobile OTP part.
 */
public interface SKSMobileOTPListener {
	void motpExist(SKSHybridBaseActivity activity, JSONObject json);
	void motpSave(SKSHybridBaseActivity activity, JSONObject json);
	void motpSign(SKSHybridBaseActivity activity, JSONObject json);
	void motpExport(SKSHybridBaseActivity activity, JSONObject json);
	void motpDelete(SKSHybridBaseActivity activity, JSONObject json);
}
