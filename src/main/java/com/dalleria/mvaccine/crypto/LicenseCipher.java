package com.dalleria.mvaccine.crypto;

/** The licence blob signatures of the protocol: {@link PkcsSigner} under the names its callers use. */
public final class LicenseCipher {
    public static byte[] encrypt(byte[] blob, String path, byte[] password, int keySize, boolean useHash) throws Exception {
        return PkcsSigner.signPkcs1(blob, path, password, keySize, useHash);
    }

    public static byte[] encryptV1(byte[] blob, String path, byte[] password, int keySize, boolean useHash) throws Exception {
        return PkcsSigner.signEncoded(blob, path, password, keySize, useHash);
    }
}
