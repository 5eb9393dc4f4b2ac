/*
 * Signs certData with native KSNative routines and a private key recovered from a wrapped payload.
 * The text made from passwordPayload and a suffix string becomes bytes, and
 * EnvelopeCipher.unwrapPayload with challenge yields the key blob. The native call writes into a
 * 512-byte buffer and returns a code that is negative on failure. signBase64 Base64-encodes the
 * result of signPkcs1, and signEncoded follows the same steps with the other native pair and no
 * log line.
 */
package com.dalleria.mvaccine.crypto;

public final class PkcsSigner {
    public static byte[] signPkcs1(byte[] certData, String passwordPayload, byte[] challenge, int modulusSize, boolean useHash) throws Exception {
        byte[] privateKey = FileUtils.toBytes(passwordPayload + BerCodec.decodeString(""));
        byte[] privateKeyBlob = new EnvelopeCipher().unwrapPayload(privateKey, challenge).getSignedData();
        byte[] buffer = new byte[512];
        // useHash picks the WithHash native entry over the plain one; both get the same key blob
        // and modulusSize.
        int result = useHash
                ? KSNative.nativePkcs1SignWithHash(buffer, certData, certData.length, privateKeyBlob, privateKeyBlob.length, modulusSize)
                : KSNative.nativePkcs1Sign(buffer, certData, certData.length, privateKeyBlob, privateKeyBlob.length, modulusSize);
        if (result < 0) {
            // The failure code is appended to the exception message.
            throw new Exception(ErrorStrings.decodeString("") + result);
        }
        DebugLog.logMessage(BerCodec.decodeString(""));
        // Only the first modulusSize bytes are returned, so modulusSize above 512 makes arraycopy
        // throw IndexOutOfBoundsException.
        byte[] out = new byte[modulusSize];
        System.arraycopy(buffer, 0, out, 0, modulusSize);
        return out;
    }

    public static String signBase64(byte[] certData, String passwordPayload, byte[] challenge, int modulusSize, boolean useHash) throws Exception {
        byte[] signed = signPkcs1(certData, passwordPayload, challenge, modulusSize, useHash);
        byte[] encoded = Base64Codec.encode(signed);
        // The String is built from the encoded bytes with the platform default charset.
        return new String(encoded);
    }

    public static byte[] signEncoded(byte[] certData, String passwordPayload, byte[] challenge, int modulusSize, boolean useHash) throws Exception {
        byte[] privateKey = FileUtils.toBytes(passwordPayload + ErrorStrings.decodeString(""));
        byte[] privateKeyBlob = new EnvelopeCipher().unwrapPayload(privateKey, challenge).getSignedData();
        byte[] buffer = new byte[512];
        int result = useHash
                ? KSNative.nativePkcs1SignOtherWithHash(buffer, certData, certData.length, privateKeyBlob, privateKeyBlob.length, modulusSize)
                : KSNative.nativePkcs1SignOther(buffer, certData, certData.length, privateKeyBlob, privateKeyBlob.length, modulusSize);
        if (result < 0) {
            throw new Exception(BerCodec.decodeString("") + result);
        }
        byte[] out = new byte[modulusSize];
        System.arraycopy(buffer, 0, out, 0, modulusSize);
        return out;
    }
}
