package kr.co.pelnolin.finlab.base.listener;

import kr.co.pelnolin.finlab.base.activity.SKSHybridBaseActivity;

import org.json.JSONObject;

/**
 * The certificate part, as the hybrid framework reaches it.
 */
public interface SKSKoscomListener {
	void closeKoscom();
	void eventKoscom(String callback, JSONObject jsonObject, SKSHybridBaseActivity activity);
	void eventBillingIssue(SKSHybridBaseActivity activity);
	void eventBillingUpdate(SKSHybridBaseActivity activity);
	void changeFingerMode(boolean isOn);
	JSONObject getCertInfo(String space, boolean isLockOn);
	String getBioState();
}
