package kr.co.pelnolin.finlab.base.util;

import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;

import org.json.JSONObject;

/**
 * Rules for a new password (action A040). The keypad hands the password AES-256 encrypted. Codes:
 * "1" accepted, "2" the same character three times in a row, "3" three characters in sequence (up
 * or down, like "123" or "cba"), "4" shorter than the "length" asked (default 6).
 */
public class SKSPassVerifyUtil {

	public static JSONObject verify(JSONObject json) throws Exception {
		String password = SecurityUtil.getAES256Decript(json.getString(SKSHybridParamDef.PARAM_PASSWORD));
		int minLength = json.optInt(SKSHybridParamDef.PARAM_LENGTH, 6);

		String code = SKSHybridParamDef.RESULT_SUCCESS;
		if (password.length() < minLength) {
			code = SKSHybridParamDef.RESULT_ERROR_4;
		} else {
			for (int i = 2; i < password.length(); i++) {
				char a = password.charAt(i - 2), b = password.charAt(i - 1), c = password.charAt(i);
				if (a == b && b == c) {
					code = SKSHybridParamDef.RESULT_ERROR_2;
					break;
				}
				if ((b - a == 1 && c - b == 1) || (a - b == 1 && b - c == 1)) {
					code = SKSHybridParamDef.RESULT_ERROR_3;
					break;
				}
			}
		}

		JSONObject result = new JSONObject();
		result.put(SKSHybridParamDef.PARAM_RANDOM, json.optString(SKSHybridParamDef.PARAM_RANDOM));
		result.put(SKSHybridParamDef.PARAM_CODE, code);
		return result;
	}
}
