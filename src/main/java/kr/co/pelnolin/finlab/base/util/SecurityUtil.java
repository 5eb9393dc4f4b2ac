package kr.co.pelnolin.finlab.base.util;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kr.co.pelnolin.finlab.utility.utils.StringUtil;

/**
 * AES and HMAC helpers of the hybrid framework.
 * <ul>
 * <li>AES-256 (getAES256Eencript / getAES256Decript): this device's values; the key comes from the
 * package name and the device id. Encryption is deterministic (the IV comes from the key), because
 * the encrypted store looks encrypted keys up again; hex text.</li>
 * <li>HMAC + AES-256 (getHashMacAndAes256Decipt): scripts and packet patterns sent by the content
 * server: hex of HMAC-SHA256 tag (32 bytes), IV (16 bytes) and AES-256-CBC cipher text; the tag
 * covers IV and cipher text. The keys are shared with the server and come from the package name.</li>
 * <li>AES-128 (getAES128*): messages exchanged with calling apps through the URL scheme, with the
 * first 16 bytes of the shared key; hex text, or Base64 for a token.</li>
 * </ul>
 * A value that cannot be decrypted throws IllegalArgumentException, so that callers which wrap a
 * decryption in try/catch keep the value as it was; the two whose callers do not catch
 * (getAES256DecriptOld, getAES128DecriptHex) give "" instead.
 */
public class SecurityUtil {
	private static byte[] localKey = new byte[32];
	private static byte[] sharedAesKey = new byte[32];
	private static byte[] sharedMacKey = new byte[32];

	public static void init(Context context) {
		String pkg = context.getPackageName();
		String deviceId = null;
		try {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		localKey = sha256("local:" + pkg + ":" + StringUtil.liveString(deviceId));
		sharedAesKey = sha256("aes:" + pkg);
		sharedMacKey = sha256("mac:" + pkg);
	}

	private static byte[] sha256(String s) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] fixedIv(byte[] key) {
		try {
			return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key), 16);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return cipher.doFinal(data);
	}

	private static String encryptHex(byte[] key, String str) {
		try {
			return StringUtil.bytArrayToHex(aes(Cipher.ENCRYPT_MODE, key, fixedIv(key), str.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			return "";
		}
	}

	private static String decrypt(byte[] key, byte[] data) {
		try {
			return new String(aes(Cipher.DECRYPT_MODE, key, fixedIv(key), data), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot decrypt", e);
		}
	}

	private static byte[] hex(String str) {
		if (StringUtil.isNullOrEmpty(str) || str.length() % 2 != 0) {
			throw new IllegalArgumentException("not hex");
		}
		return StringUtil.hexStringToByteArray(str);
	}

	public static String getAES256Eencript(String str) {
		if (str == null) {
			return "";
		}
		return encryptHex(localKey, str);
	}

	public static String getAES256Decript(String str) {
		return decrypt(localKey, hex(str));
	}

	/**
	 * The older store kept the same cipher text as Base64.
	 */
	public static String getAES256DecriptOld(String str) {
		try {
			return decrypt(localKey, Base64.decode(str, Base64.DEFAULT));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Checks the tag before decrypting; a wrong tag throws.
	 */
	public static String getHashMacAndAes256Decipt(String str) {
		try {
			byte[] all = hex(str);
			if (all.length < 32 + 16 + 16) {
				throw new IllegalArgumentException("too short");
			}
			byte[] tag = Arrays.copyOfRange(all, 0, 32);
			byte[] body = Arrays.copyOfRange(all, 32, all.length);
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(sharedMacKey, "HmacSHA256"));
			if (!MessageDigest.isEqual(tag, mac.doFinal(body))) {
				throw new IllegalArgumentException("wrong tag");
			}
			byte[] iv = Arrays.copyOfRange(body, 0, 16);
			byte[] cipherText = Arrays.copyOfRange(body, 16, body.length);
			return new String(aes(Cipher.DECRYPT_MODE, sharedAesKey, iv, cipherText), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot decrypt", e);
		}
	}

	public static String getAES128EencriptHex(String str) {
		if (str == null) {
			return "";
		}
		return encryptHex(Arrays.copyOf(sharedAesKey, 16), str);
	}

	public static String getAES128DecriptHex(String str) {
		try {
			return decrypt(Arrays.copyOf(sharedAesKey, 16), hex(str));
		} catch (Exception e) {
			return "";
		}
	}

	public static String getAES128DecriptToken(String str) {
		return decrypt(Arrays.copyOf(sharedAesKey, 16), Base64.decode(str, Base64.DEFAULT));
	}
}
