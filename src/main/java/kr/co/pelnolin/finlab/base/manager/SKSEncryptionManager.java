/*
 * Stores app settings in Android shared preferences with both keys and values encrypted through
 * SecurityUtil, inside one shared instance. init must run first: it sets the context and picks the
 * preference file from the app type, and for one type it moves entries from the old file once,
 * decrypting them with the old scheme and re-saving them under the new one. It also provides SHA
 * helpers and SEED block encryption that use the utility libraries.
 */
package kr.co.pelnolin.finlab.base.manager;

import android.content.Context;
import android.content.SharedPreferences;

import common.COM.util.EncryptUtils;

import java.util.Map;

import kr.co.pelnolin.finlab.base.skseed.SeedEncryptUtils;
import kr.co.pelnolin.finlab.base.util.SecurityUtil;
import kr.co.pelnolin.finlab.utility.utils.DeviceInfoUtil;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

public class SKSEncryptionManager {
	private static SKSEncryptionManager instance = null;

	private final String PrefNameOld = "SKSEnc";
	private String PrefName = "SKSEncNew";
	private String uerPw;
	private Context context;

	public static SKSEncryptionManager getInstance() {
		if (instance == null) {
			synchronized (SKSEncryptionManager.class) {
				if (instance == null) {
					instance = new SKSEncryptionManager();
				}
			}
		}
		return instance;
	}

	/**
	 * The context saved here is used by every later read and write, so calls made before init find
	 * no context.
	 */
	public void init(Context ctx) {
		context = ctx;
		SecurityUtil.init(ctx);

		if (DeviceInfoUtil.isSyrupApp(ctx)) {
			PrefName = "SKSEnc";
		} else {
			PrefName = "SKSEncNew";
			migration();
		}

		initDefaultData();
	}

	// 기본적으로 암호화 설정을 하기 위해서~~
	private void initDefaultData() {
		if (StringUtil.isNullOrEmpty(getDataString("SKSSETTING2", ""))) {
			setDataString("SKSSETTING2", "Y");
		}
	}

	private Context getContext() {
		return context;
	}

	/**
	 * Runs only until the marker key holds "Y". Each old entry is decrypted, re-stored through
	 * setDataString, and then the old file is cleared.
	 */
	private void migration() {
		String migration = getDataString("#mmmmmmmmmmmmmmm#", "N");

		SKSLog.e("########>>>>>>> migration : " + migration);

		if (!"Y".equals(migration)) {
			SKSLog.e("########>>>>>>> migration Clear");

			SharedPreferences pref = getContext().getSharedPreferences(PrefNameOld, 0);
			SharedPreferences.Editor editor = pref.edit();

			Map<String, ?> allEntries = pref.getAll();
			for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
				String key = SecurityUtil.getAES256DecriptOld((String) entry.getKey().trim());
				String value = SecurityUtil.getAES256DecriptOld(entry.getValue().toString().trim());

				setDataString(key, value);
			}

			setDataString("#mmmmmmmmmmmmmmm#", "Y");

			editor.clear();
			editor.commit();
		}
	}

	/**
	 * Returns "" if encryption throws.
	 */
	public String getEncrypt(String str) {
		String strTmp = "";
		try {
			strTmp = SecurityUtil.getAES256Eencript(str);
		} catch (Exception e) {

		}
		return strTmp;
	}

	public String getDecrypt(String str) {
		String strTmp = "";
		try {
			strTmp = SecurityUtil.getAES256Decript(str);
		} catch (Exception e) {

		}
		return strTmp;
	}

	/**
	 * The key is always encrypted, but an empty value is stored as it is. getDataString then
	 * treats it as missing and returns the default.
	 */
	public void setDataString(String key, String value) {
		String newKey = getEncrypt(key);
		String newValue = value;
		if (!StringUtil.isNullOrEmpty(value)) {
			newValue = getEncrypt(value);
		}

		setValue(PrefName, newKey, newValue);
	}

	public String getDataString(String key) {
		return getDataString(key, "");
	}

	/**
	 * Because the key is encrypted before lookup, the same plain key always maps to the same
	 * stored entry only if the encryption gives the same output every time.
	 */
	public String getDataString(String key, String def) {
		String encKey = getEncrypt(key);
		if (StringUtil.isNullOrEmpty(encKey)) {
			return def;
		}

		String encValue = getValue(PrefName, encKey);
		if (StringUtil.isNullOrEmpty(encValue)) {
			return def;
		}

		return getDecrypt(encValue);
	}

	public String OnPointPassId(String userPass, String szRnb) {
		String encPass = EncryptUtils.getEncShaPData(szRnb, userPass);
		return encPass;
	}

	public String OnPointPassAccount(String accntPass, String szRnb) {
		String encPass = EncryptUtils.getEncShaAcnoData(szRnb, accntPass);
		return encPass;
	}

	private String getValue(String prefName, String key) {
		if (StringUtil.isNullOrEmpty(key))
			return "";

		String value = "";
		try {
			if (getContext() != null) {
				SharedPreferences pref = getContext().getSharedPreferences(prefName, 0);
				value = pref.getString(key, "");
			}
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Writes synchronously with commit and returns whether the write succeeded. An empty key is
	 * refused.
	 */
	private boolean setValue(String prefName, String key, String value) {
		if (StringUtil.isNullOrEmpty(key))
			return false;

		SharedPreferences pref = getContext().getSharedPreferences(prefName, 0);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		return editor.commit();
	}

	/**
	 * The password is kept in memory only in encrypted form and is decrypted on each read.
	 */
	public String getUerPw() {
		return getDecrypt(uerPw);
	}

	public void setUerPw(String userPw) {
		uerPw = getEncrypt(userPw);
	}

	/**
	 * Drops the first 7 characters and the last one, then splits the rest on ":" into a flag, a
	 * hex key and data. When the flag is "Y", the data is decrypted first. The data bytes are
	 * copied into a zero-filled 16-byte block, so data longer than 16 bytes makes arraycopy throw.
	 * The block is SEED-encrypted and returned as hex.
	 */
	public String getEncBC(String param) {
		String temp = param.substring(7, param.length() - 1);
		String[] param_list = temp.split(":");

		byte[] inbuf = new byte[16];
		int[] roundKey = new int[32];
		byte[] outbuf = new byte[16];
		String enc_data = "";

		// enc_key 값으로 roundKey 값을 생성
		SeedEncryptUtils.SeedRoundKey(roundKey, StringUtil.hexStringToByteArray(param_list[1]));

		// "Y" 인 경우 복호화한 값을 사용하고, 이외의 경우는 그대로 값을 사용
		if ("Y".equals(param_list[0]))
			enc_data = SKSEncryptionManager.getInstance().getDecrypt(param_list[2]);
		else
			enc_data = param_list[2];
		System.arraycopy(enc_data.getBytes(), 0, inbuf, 0, enc_data.getBytes().length);

		SeedEncryptUtils.SeedEncrypt(inbuf, roundKey, outbuf);
		SKSLog.e("##### [" + StringUtil.bytArrayToHex(outbuf) + "]");

		return StringUtil.bytArrayToHex(outbuf);
	}
	
	
}
