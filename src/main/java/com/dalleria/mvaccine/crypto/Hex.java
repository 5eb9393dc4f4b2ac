package com.dalleria.mvaccine.crypto;

public final class Hex {
    public static String encode(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(DebugLog.digitChar((b >> 4) & 15, 16)).append(DebugLog.digitChar(b & 15, 16));
        }
        return sb.toString();
    }
}
