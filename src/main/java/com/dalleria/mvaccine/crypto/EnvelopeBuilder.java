/*
 * Serializes three length-prefixed fields: a certificate digest, a second blob (a key or a MAC),
 * and an optional string masked by xorMask. Each field is one length byte followed by its bytes,
 * and a missing string becomes a single zero length byte. The overloads differ only in where the
 * digest and blob come from: raw certificate bytes parsed by CertInfo, a CertInfo, or bytes given
 * directly.
 */
package com.dalleria.mvaccine.crypto;

public final class EnvelopeBuilder {
    private static final byte[] XOR_KEY = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * The output has the same length as payload; k wraps to 0 after the last key byte, so the key
     * repeats every 16 bytes.
     */
    public byte[] xorMask(byte[] payload) {
        byte[] key = XOR_KEY;
        byte[] out = new byte[payload.length];
        int k = 0;
        for (int i = 0; i < payload.length; i++) {
            if (k >= key.length) k = 0;
            out[i] = (byte) (payload[i] ^ key[k]);
            k++;
        }
        return out;
    }

    public byte[] build(byte[] certData, SignedPayload payload) throws ParseException {
        return build(certData, payload, null);
    }

    public byte[] build(byte[] certData, SignedPayload payload,
                        String hmacKey) throws ParseException {
        CertInfo x509 = new CertInfo(certData);
        byte[] digest = x509.getTrailingDigest();

        byte[] mac = payload.getMac();
        return build(digest, mac, hmacKey);
    }

    public byte[] build(CertInfo cert, byte[] encSymKey, String vfieldKey) throws ParseException {
        return build(cert.getTrailingDigest(), encSymKey, vfieldKey);
    }

    public byte[] build(byte[] di, byte[] encSymKey, String vfieldKey)
            throws ParseException {

        // The 3 is one length byte per field; e.g. a 20-byte digest, a 128-byte blob and a 5-char
        // string give 20 + 128 + 3 + 5 = 156 bytes.
        int size = di.length + encSymKey.length + 3;
        if (vfieldKey != null) {
            size += vfieldKey.length();
        }

        byte[] buf = new byte[size];
        int pos = 0;

        // Each length is stored in one byte, so only lengths up to 255 are kept as is; 256 would
        // be written as 0.
        buf[pos] = (byte) (di.length & 0xFF);
        pos++;

        System.arraycopy(di, 0, buf, pos, di.length);
        pos += di.length;

        buf[pos] = (byte) encSymKey.length;
        pos++;

        System.arraycopy(encSymKey, 0, buf, pos, encSymKey.length);
        pos += encSymKey.length;

        if (vfieldKey != null) {
            byte[] vfieldBytes = xorMask(vfieldKey.getBytes());
            buf[pos] = (byte) (vfieldBytes.length & 0xFF);
            pos++;

            System.arraycopy(vfieldBytes, 0, buf, pos, vfieldBytes.length);
            pos += vfieldBytes.length;
        } else {
            buf[pos] = 0;
            pos++;
        }

        return buf;
    }
}
