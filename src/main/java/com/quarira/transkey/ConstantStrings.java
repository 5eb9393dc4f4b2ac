package com.quarira.transkey;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holder of the keypad's hidden strings: the strings stay hidden, so get and decode hand their
 * argument back unchanged. Also computes the MAC that goes in front of the cipher data.
 */
public class ConstantStrings {

    public static String get(String value) {
        return value;
    }

    public static String decode(String value) {
        return value;
    }

    /**
     * HMAC-SHA256 of the text's UTF-8 bytes under the secure key, cut to length bytes.
     */
    public static byte[] computeMac(String text, byte[] key, int length) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            byte[] full = mac.doFinal(text.getBytes("UTF-8"));
            byte[] out = new byte[Math.min(length, full.length)];
            System.arraycopy(full, 0, out, 0, out.length);
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
