package com.dalleria.mvaccine.crypto;

/** Opens a password-protected key file; {@link #keyInfo} then holds the key it carries. */
public final class KeyLoader {
    public KeyInfo keyInfo;

    public void load(byte[] keyFile, byte[] password) throws ParseException {
        SignedPayload payload = new CertVerifier().parseSignedPayload(keyFile, password);
        if (payload == null) {
            throw new ParseException(ErrorStrings.decode(""));
        }
        keyInfo = new KeyInfo(payload.getSignedData());
    }

    /** The DER of a loaded key. */
    public static final class KeyInfo {
        private final byte[] der;

        KeyInfo(byte[] der) {
            this.der = der;
        }

        public byte[] encode() {
            return der;
        }
    }
}
