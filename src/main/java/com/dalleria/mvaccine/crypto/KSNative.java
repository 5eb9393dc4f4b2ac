package com.dalleria.mvaccine.crypto;

/**
 * The native half of the library. Its library is not part of this project, so nothing loads
 * it: a call to any of these ends in UnsatisfiedLinkError.
 */
public final class KSNative {
    public static native int nativePkcs1Sign(byte[] out, byte[] data, int dataLength, byte[] key, int keyLength, int modulusSize);

    public static native int nativePkcs1SignWithHash(byte[] out, byte[] data, int dataLength, byte[] key, int keyLength, int modulusSize);

    public static native int nativePkcs1SignOther(byte[] out, byte[] data, int dataLength, byte[] key, int keyLength, int modulusSize);

    public static native int nativePkcs1SignOtherWithHash(byte[] out, byte[] data, int dataLength, byte[] key, int keyLength, int modulusSize);

    public static native int nativePkcs1Verify(byte[] message, int messageLength, byte[] key, int keyLength, byte[] signature, int signatureLength, int algorithm);

    public static native int nativeEmeEncrypt(byte[] out, byte[] key, int keyLength, byte[] data, int dataLength);

    public static native int nativeGetDHPubKey(byte[] out);

    public static native int nativeGetDHK(byte[] out, byte[] peerKey);
}
