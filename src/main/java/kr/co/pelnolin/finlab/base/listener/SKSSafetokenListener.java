package kr.co.pelnolin.finlab.base.listener;

import android.content.Context;

import kr.co.pelnolin.finlab.base.activity.SKSHybridBaseActivity;

import org.json.JSONObject;

/**
 * The soft token part: PIN, pattern and biometric store / sign / remove.
 */
public interface SKSSafetokenListener {
	void saveSafeToken(SKSHybridBaseActivity activity, JSONObject json);
	void signSafeToken(SKSHybridBaseActivity activity, JSONObject json);
	String identifier(Context context);
	void storeSafeTokenPattern(SKSHybridBaseActivity activity, JSONObject json, int requestCode);
	void signSafeTokenPattern(SKSHybridBaseActivity activity, JSONObject json, int requestCode);
	void removeSafeTokenPattern(SKSHybridBaseActivity activity, JSONObject json, int requestCode);
	void storeSafeTokenBio(SKSHybridBaseActivity activity, JSONObject json, int requestCode);
	void signSafeTokenBio(SKSHybridBaseActivity activity, JSONObject json, int requestCode);
	void removeSafeTokenBio(SKSHybridBaseActivity activity, JSONObject json, int requestCode);
}
