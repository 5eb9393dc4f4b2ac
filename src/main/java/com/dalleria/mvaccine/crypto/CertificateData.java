package com.dalleria.mvaccine.crypto;

/** A certificate read from its DER bytes (see {@link CertRecord}). */
public final class CertificateData extends CertInfo {
    public CertificateData(byte[] der) throws ParseException {
        super(der);
    }
}
