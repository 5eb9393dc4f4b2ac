/*
 * Stand-in (certificate library): Base64 encoding.
 */
package com.lumensoft.ks;

import android.util.Base64;

public class KSBase64 {
    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
