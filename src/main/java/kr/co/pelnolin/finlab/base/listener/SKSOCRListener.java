package kr.co.pelnolin.finlab.base.listener;

import kr.co.pelnolin.finlab.base.activity.SKSHybridBaseActivity;

import org.json.JSONObject;

/**
 * The identity-card OCR part.
 */
public interface SKSOCRListener {
	void eventOCR(SKSHybridBaseActivity activity, JSONObject jsonObject, boolean isRegOCR);
}
