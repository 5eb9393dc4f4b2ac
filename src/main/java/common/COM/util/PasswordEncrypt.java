package common.COM.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * TEMPORARY, only so that the hybrid framework's branch compiles on its own: the safetoken part
 * (issue 3) writes this class; drop this copy in favour of that one at merge.
 * SHA-256 of the text (UTF-8), Base64.
 */
public class PasswordEncrypt {
	public static String encrypt(String data) throws Exception {
		return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8)));
	}
}
