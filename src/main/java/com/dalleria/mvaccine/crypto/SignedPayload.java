/*
 * Parses a DER structure through a BerCodec. It keeps the version, the raw bytes of the content
 * sequence, an octet string and the final 20 bytes. It also builds such a structure from content
 * and an optional signature. The two-argument constructor builds and then parses, so its getters
 * reflect the encoded form. Of the static string helpers, only decodeScrambled changes its input.
 */
package com.dalleria.mvaccine.crypto;

/**
 * Parses and builds a DER-encoded signed payload.
 */
public final class SignedPayload {

    public SignedPayload(byte[] der)
            throws ParseException {
        // Field initializers run before this body, so parser is already set.
        parse(der);
    }

    public SignedPayload(byte[] content, byte[] signature)
            throws ParseException {
        parse(this.buildPayload(content, signature));
    }

    public SignedPayload() {}

    public void parse(byte[] der)
            throws ParseException {
        int pos = 0;
        // pos advances by each field's entryCount, so fields must appear in this order: version,
        // content sequence, octet string.
        CertData outerSeq = parser.parseSequence(der, pos);
        pos += outerSeq.entryCount;

        CertData versionField = parser.parseInteger(der, pos);
        version = versionField.offset;
        pos += versionField.entryCount;

        CertData contentField = parser.parseSequence(der, pos);
        int contentLen = contentField.entryCount + contentField.serialLength;
        signedData = new byte[contentLen];
        // signedData keeps contentLen bytes copied from der, starting at the content field's own
        // position.
        System.arraycopy(der, pos, signedData, 0, contentLen);
        pos += contentLen;

        CertData certField = parser.parseOctetString(der, pos);
        certificate = certField.data;
        pos += certField.entryCount;

        mac = new byte[20];
        // mac is always the last 20 bytes of der, independent of pos; input shorter than 20 bytes
        // throws.
        System.arraycopy(der, der.length - 20, mac, 0, 20);
    }

    public byte[] buildPayload(byte[] content, byte[] signature) {
        byte[] versionBytes = parser.encodeIntegerBytes(0);
        byte[] algSeq = Asn1Oids.rsaEncryptionAlgIdAlt;
        byte[] contentOctets = parser.wrapOctetString(content);

        byte[] tagged = null;
        int taggedLen = 0;
        // A null signature leaves taggedLen at 0, so neither the tagged bytes nor a signature are
        // written.
        if (signature != null) {
            tagged = Asn1Oids.emptyBytes9;
            taggedLen = tagged.length + signature.length;
        }

        int cmsLen = versionBytes.length + algSeq.length + contentOctets.length + taggedLen;
        byte[] cmsData = new byte[cmsLen];
        int pos = 0;

        System.arraycopy(versionBytes, 0, cmsData, pos, versionBytes.length);
        pos += versionBytes.length;
        System.arraycopy(algSeq, 0, cmsData, pos, algSeq.length);
        pos += algSeq.length;
        System.arraycopy(contentOctets, 0, cmsData, pos, contentOctets.length);
        pos += contentOctets.length;

        if (taggedLen != 0) {
            System.arraycopy(tagged, 0, cmsData, pos, tagged.length);
            pos += tagged.length;
            System.arraycopy(signature, 0, cmsData, pos, signature.length);
            pos += signature.length;
        }

        // The concatenation is wrapped as the outer sequence, which is the first thing parse
        // reads.
        return parser.wrapSequence(cmsData);
    }

    public byte[] buildSignedPayload(byte[] content, byte[] signature) {
        return buildPayload(content, signature);
    }

    public byte[] getSignedData() {
        return signedData;
    }

    public byte[] getCertificate() {
        return certificate;
    }

    public int getVersion() {
        return version;
    }

    public byte[] getMac() {
        return mac;
    }

    /**
     * Unscramble app strings: from the last character backwards,
     * characters are alternately XORed with 0x40 and 0x3e.
     */
    public static String decodeScrambled(String src) {
        int len = src.length();
        char[] chars = new char[len];
        int i = len - 1;
        // Example "ab": 'b' ^ 0x40 gives '"' and 'a' ^ 0x3e gives '_'. With an odd length, index 0
        // also uses 0x40. An empty string returns empty.
        while (i >= 0) {
            chars[i] = (char)(src.charAt(i) ^ 0x40);
            i--;
            if (i < 0) break;
            chars[i] = (char)(src.charAt(i) ^ 0x3e);
            i--;
        }
        return new String(chars);
    }

    /**
     * decode, decodeString and lookup return their argument unchanged.
     */
    public static String decode(String src) {
        return src;
    }

    public static String decodeString(String src) {
        return src;
    }

    public static String lookup(String src) {
        return src;
    }

    /**
     * Public and replaceable; parse and buildPayload use whichever codec it holds at call time.
     */
    public BerCodec parser = new BerCodec();
    private byte[] signedData;
    private byte[] certificate;
    private byte[] mac;
    private int version;
}
