package com.dalleria.mvaccine.crypto;

/**
 * DER-encoded algorithm identifiers and other ASN.1 byte templates.
 */
public final class Asn1Oids {

    /** AlgorithmIdentifier: SEQUENCE { OID rsaEncryption, NULL } */
    public static final byte[] rsaEncryptionAlgId = {
            0x30, 0x0d, 0x06, 0x09, 0x2a, (byte) 0x86, 0x48, (byte) 0x86,
            (byte) 0xf7, 0x0d, 0x01, 0x01, 0x01, 0x05, 0x00
    };
    public static final byte[] emptyBytes1 = {};
    public static final byte[] emptyBytes2 = {};
    public static final byte[] emptyBytes3 = {};
    public static final byte[] emptyBytes4 = {};
    public static final byte[] emptyBytes5 = {};
    public static final byte[] emptyBytes6 = {};
    public static final byte[] emptyBytes7 = {};
    public static final byte[] emptyBytes8 = {};
    public static final byte[] emptyBytes9 = {};
    public static final byte[] emptyBytes10 = {};
    public static final byte[] emptyBytes11 = {};
    public static final byte[] emptyBytes12 = {};
    /** AlgorithmIdentifier: SEQUENCE { OID md5WithRSAEncryption, NULL } */
    public static final byte[] md5WithRsaAlgId = {
            0x30, 0x0d, 0x06, 0x09, 0x2a, (byte) 0x86, 0x48, (byte) 0x86,
            (byte) 0xf7, 0x0d, 0x01, 0x01, 0x04, 0x05, 0x00
    };
    /** AlgorithmIdentifier: SEQUENCE { OID sha1WithRSAEncryption, NULL } */
    public static final byte[] sha1WithRsaAlgId = {
            0x30, 0x0d, 0x06, 0x09, 0x2a, (byte) 0x86, 0x48, (byte) 0x86,
            (byte) 0xf7, 0x0d, 0x01, 0x01, 0x05, 0x05, 0x00
    };
    /** AlgorithmIdentifier: SEQUENCE { OID sha256WithRSAEncryption, NULL } */
    public static final byte[] sha256WithRsaAlgId = {
            0x30, 0x0d, 0x06, 0x09, 0x2a, (byte) 0x86, 0x48, (byte) 0x86,
            (byte) 0xf7, 0x0d, 0x01, 0x01, 0x0b, 0x05, 0x00
    };
    /** AlgorithmIdentifier: SEQUENCE { OID rsaEncryption, NULL } (alternate) */
    public static final byte[] rsaEncryptionAlgIdAlt = {
            0x30, 0x0d, 0x06, 0x09, 0x2a, (byte) 0x86, 0x48, (byte) 0x86,
            (byte) 0xf7, 0x0d, 0x01, 0x01, 0x01, 0x05, 0x00
    };
    public static final byte[] emptyBytes13 = {};
    public static final byte[] emptyBytes14 = {};
    public static final byte[] emptyBytes15 = {};
    public static final byte[] emptyBytes16 = {};
    public static final byte[] emptyBytes17 = {};
    public static final byte[] emptyBytes18 = {};
    public static final byte[] emptyBytes19 = {};
    public static final byte[] emptyBytes20 = {};
    public static final byte[] emptyBytes21 = {};
    public static final byte[] emptyBytes22 = {};
    public static final byte[] emptyBytes23 = {};
    public static final byte[] emptyBytes24 = {};
    public static final byte[] emptyBytes25 = {};
    public static final byte[] emptyBytes26 = {};
    public static final byte[] emptyBytes27 = {};
    public static final byte[] emptyBytes28 = {};
    public static final byte[] emptyBytes29 = {};
    public static final byte[] emptyBytes30 = {};
    public static final byte[] emptyBytes31 = {};
    public static final byte[] emptyBytes32 = {};
    public static final byte[] emptyBytes33 = {};
    public static final byte[] emptyBytes34 = {};
    public static final byte[] emptyBytes35 = {};
    /**
     * Prefix of a [0] { SEQUENCE { OID, SET { BIT STRING ... } } } structure.
     */
    public static final byte[] oidBytes = {
            (byte) 0xa0, 0x27, 0x30, 0x25, 0x06, 0x0a, 0x2a, (byte) 0x83,
            0x1a, (byte) 0x8c, (byte) 0x9a, 0x44, 0x0a, 0x01, 0x01, 0x03,
            0x31, 0x17, 0x03, 0x15, 0x00
    };
    /** AlgorithmIdentifier: SEQUENCE { OID sha1, NULL } */
    public static final byte[] sha1DigestAlgId = {
            0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e, 0x03, 0x02, 0x1a, 0x05, 0x00
    };
    public static final byte[] emptyBytes36 = {};

    // the names the envelope code reads these under
    public static final byte[] rsaEncryptionAlgorithm = rsaEncryptionAlgId;
    public static final byte[] digestAlgorithm = sha1DigestAlgId;
    public static final byte[] dataOid = emptyBytes33;
    public static final byte[] signedDataOid = emptyBytes34;
    public static final byte[] envelopedDataOid = emptyBytes35;
    public static final byte[] cipherOid = emptyBytes36;
}
