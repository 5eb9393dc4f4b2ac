/*
 * Stand-in (certificate library): holds a password's bytes for the library calls and can wipe them.
 */
package com.signkorea.securedata;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SecureData {
    private byte[] data = new byte[0];

    public SecureData() {
    }

    public SecureData(byte[] plain) {
        setData(plain);
    }

    public void setData(byte[] plain) {
        data = plain == null ? new byte[0] : plain.clone();
    }

    /** A copy of the held bytes. */
    public byte[] getData() {
        return data.clone();
    }

    /** The held bytes read as UTF-8 characters, as password-based key encryption takes them. */
    public char[] toChars() {
        return new String(data, StandardCharsets.UTF_8).toCharArray();
    }

    public void clearPlain() {
        Arrays.fill(data, (byte) 0);
        data = new byte[0];
    }
}
