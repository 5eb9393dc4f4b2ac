package common.COM.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import android.util.Base64;

/**
 * One-way encryption of passwords and account data: SHA-256, Base64-encoded.
 */
public class PasswordEncrypt {

	public static String encrypt(String data) throws Exception {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		return Base64.encodeToString(md.digest(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}
}
