package com.dalleria.mvaccine.crypto;

public final class Base64Codec {
    public static byte[] encode(byte[] bytes) {
        return java.util.Base64.getEncoder().encode(bytes);
    }
}
