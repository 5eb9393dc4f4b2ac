/*
 * Stand-in (certificate library): the password strength rule.
 */
package com.lumensoft.ks;

import com.signkorea.securedata.SecureData;

public class KSUtil {
    /**
     * Strong: 10 to 56 characters, with a letter, a digit and a special character, and no
     * character three times in a row. An empty password is an error.
     */
    public static boolean isStrongPassword(SecureData password) throws KSException {
        String pw = password == null ? "" : new String(password.toChars());
        if (pw.isEmpty()) throw new KSException(KSException.EMPTY_PASSWORD);
        if (pw.length() < 10 || pw.length() > 56) return false;
        boolean letter = false, digit = false, special = false;
        for (int i = 0; i < pw.length(); i++) {
            char c = pw.charAt(i);
            if (c < 0x21 || c > 0x7e) return false;
            if (Character.isLetter(c)) letter = true;
            else if (Character.isDigit(c)) digit = true;
            else special = true;
            if (i >= 2 && c == pw.charAt(i - 1) && c == pw.charAt(i - 2)) return false;
        }
        return letter && digit && special;
    }
}
