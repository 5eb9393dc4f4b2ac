package kr.co.pelnolin.finlab.base.manager;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;

import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Values the pages keep between screens. A key starting with "#" is kept in the encrypted store
 * (SKSEncryptionManager, under the key without "#") and outlives the session; any other key lives
 * in memory until clearCachData. Also holds the REST token, the wealth key, the OCR pictures and the
 * kind of main screen last shown.
 */
public class SKSCacheDataManager {
	public enum MainLunchType { SMARTBRANCH, CERTCENTER, MOBILEOTP, ETC }

	private static SKSCacheDataManager instance = null;

	private final HashMap<String, String> cacheMap = new HashMap<String, String>();
	private String[] ocrData = new String[4];
	private MainLunchType mainLunchType = MainLunchType.ETC;

	private static final String KEY_TOKEN = "SKSTOKENKEY";
	private static final String KEY_SYRUP = "SKSSYRUPKEY";

	public static SKSCacheDataManager getInstance() {
		if (instance == null) {
			synchronized (SKSCacheDataManager.class) {
				if (instance == null) {
					instance = new SKSCacheDataManager();
				}
			}
		}
		return instance;
	}

	private static boolean isStored(String key) {
		return key.startsWith("#");
	}

	public void setCacheMapData(String key, String value) {
		if (isStored(key)) {
			SKSEncryptionManager.getInstance().setDataString(key.substring(1), value);
		} else {
			synchronized (cacheMap) {
				cacheMap.put(key, value);
			}
		}
	}

	/**
	 * "" for a key never set.
	 */
	public String getCacheMapData(Context context, String key) {
		if (StringUtil.isNullOrEmpty(key)) {
			return "";
		}
		if (isStored(key)) {
			return SKSEncryptionManager.getInstance().getDataString(key.substring(1), "");
		}
		synchronized (cacheMap) {
			return StringUtil.liveString(cacheMap.get(key));
		}
	}

	/**
	 * Stores every entry of the request's "save" object and answers the request's random with code
	 * "1"; a request without a "save" object answers code "2".
	 */
	public JSONObject addCacheMap(JSONObject json) {
		JSONObject result = new JSONObject();
		try {
			result.put(SKSHybridParamDef.PARAM_RANDOM, json.optString(SKSHybridParamDef.PARAM_RANDOM));
			JSONObject save = json.optJSONObject("save");
			if (save == null) {
				result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
				return result;
			}
			Iterator<String> keys = save.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				setCacheMapData(key, save.isNull(key) ? "" : save.getString(key));
			}
			result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Answers the values of the keys listed in the request's "load" array, each under its own key
	 * in "data" ("" when unset), with the request's random and code "1".
	 */
	public JSONObject getUserInfo(Context context, JSONObject json) {
		JSONObject result = new JSONObject();
		try {
			result.put(SKSHybridParamDef.PARAM_RANDOM, json.optString(SKSHybridParamDef.PARAM_RANDOM));
			JSONObject data = new JSONObject();
			JSONArray load = json.optJSONArray("load");
			if (load != null) {
				for (int i = 0; i < load.length(); i++) {
					String key = load.getString(i);
					data.put(key, getCacheMapData(context, key));
				}
			}
			result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
			result.put(SKSHybridParamDef.PARAM_DATA, data);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Empties the session values; the stored ("#") ones stay.
	 */
	public void clearCachData(Context context) {
		synchronized (cacheMap) {
			cacheMap.clear();
		}
	}

	/**
	 * Logged in while the session holds the login packet that the FMS session replays.
	 */
	public boolean isLoginState(Context context) {
		return !StringUtil.isNullOrEmpty(getCacheMapData(context, SKSHybridParamDef.PARAM_AUTO_LOGIN));
	}

	public void setTokenKey(Context context, String token) {
		SKSEncryptionManager.getInstance().setDataString(KEY_TOKEN, token);
	}

	public String getTokenKey(Context context) {
		return SKSEncryptionManager.getInstance().getDataString(KEY_TOKEN, "");
	}

	public void setSyrupKey(Context context, String key) {
		SKSEncryptionManager.getInstance().setDataString(KEY_SYRUP, key);
	}

	public String getSyrupKey(Context context) {
		return SKSEncryptionManager.getInstance().getDataString(KEY_SYRUP, "");
	}

	/**
	 * The four OCR values in the order given; getOcrImage(i) and "{ocr:i}" read them back.
	 */
	public void setOcrData(String data0, String data1, String data2, String data3) {
		ocrData = new String[] { data0, data1, data2, data3 };
	}

	public String getOcrImage(int index) {
		if (index < 0 || index >= ocrData.length) {
			return "";
		}
		return StringUtil.liveString(ocrData[index]);
	}

	public String getOcrImageData(String index) {
		return getOcrImage(StringUtil.stringToint(index));
	}

	public void clearOcrData() {
		ocrData = new String[4];
	}

	public void setMainLunchType(MainLunchType type) {
		mainLunchType = type;
	}

	public MainLunchType getMainLunchType() {
		return mainLunchType;
	}
}
