package com.dalleria.mvaccine.crypto;

import java.io.UnsupportedEncodingException;

/**
 * The fields of an X.509 certificate read from its DER bytes: serial, signature algorithm,
 * issuer and subject names, validity (UTCTime digits), public key and extensions.
 */
public class CertRecord {
    /** The whole certificate. */
    public byte[] dataBytes;
    /** SHA-1 of the whole certificate. */
    public byte[] digest;
    /** The version field as written (0 for v1 ... 2 for v3), and the version number. */
    public int tag;
    public int count = 1;
    /** Serial number: its value bytes and its whole INTEGER. */
    public byte[] serial;
    private byte[] serialDer;
    /** The signature algorithm OID as hex. */
    public String signatureAlgorithm = "";
    public DistinguishedName issuer;
    public DistinguishedName subject;
    private byte[] issuerDer;
    /** notBefore, and notAfter (twice: typeBytes and validityBytes), as the time's digits. */
    public byte[] nameBytes;
    public byte[] typeBytes;
    public byte[] validityBytes;
    /** The SubjectPublicKeyInfo, and the key (an RSAPublicKey) inside its BIT STRING. */
    public byte[] keyBytes;
    public byte[] rawBytes;
    /** The extensions: the policy OID and the key identifier. */
    public Extensions tlv = new Extensions();
    public String text = "";

    public static final class Extensions {
        public CertData value = new CertData();
        public byte[] payload = new byte[0];

        Extensions() {
            value.data = new byte[0];
        }
    }

    public CertRecord() {
    }

    public CertRecord(byte[] der) throws ParseException {
        BerCodec ber = new BerCodec();
        dataBytes = der;
        digest = new Sha1Digest().digest(der);
        int pos = ber.parseSequence(der, 0).entryCount;
        CertData tbs = ber.parseSequence(der, pos);
        int end = pos + tbs.entryCount + tbs.serialLength;
        pos += tbs.entryCount;
        if ((der[pos] & 0xFF) == 0xA0) {
            CertData version = ber.parseContextTag(der, pos);
            pos += version.entryCount;
            CertData number = ber.parseInteger(der, pos);
            tag = number.offset;
            count = tag + 1;
            pos += number.entryCount;
        }
        CertData serialField = ber.parseInteger(der, pos);
        serial = serialField.data;
        serialDer = copy(der, pos, serialField.entryCount);
        pos += serialField.entryCount;

        CertData algorithm = ber.parseSequence(der, pos);
        signatureAlgorithm = Hex.encode(ber.parseObjectIdentifier(der, pos + algorithm.entryCount).data);
        pos += algorithm.entryCount + algorithm.serialLength;

        int issuerLength = ber.parseSequence(der, pos).entryCount + ber.parseSequence(der, pos).serialLength;
        issuerDer = copy(der, pos, issuerLength);
        issuer = new DistinguishedName(der, pos);
        pos += issuerLength;

        CertData validity = ber.parseSequence(der, pos);
        int timePos = pos + validity.entryCount;
        nameBytes = readTime(der, timePos);
        timePos += 2 + nameBytes.length;
        typeBytes = readTime(der, timePos);
        validityBytes = typeBytes;
        pos += validity.entryCount + validity.serialLength;

        CertData subjectField = ber.parseSequence(der, pos);
        subject = new DistinguishedName(der, pos);
        text = new String(subject.value);
        pos += subjectField.entryCount + subjectField.serialLength;

        CertData spki = ber.parseSequence(der, pos);
        keyBytes = copy(der, pos, spki.entryCount + spki.serialLength);
        CertData keyAlgorithm = ber.parseSequence(der, pos + spki.entryCount);
        rawBytes = ber.parseBitString(der, pos + spki.entryCount + keyAlgorithm.entryCount + keyAlgorithm.serialLength).data;
        pos += spki.entryCount + spki.serialLength;

        while (pos < end) {
            CertData field = ber.parseContextTag(der, pos);
            if (field.endOffset == 3) {
                AttributeListParser extensions = new AttributeListParser(der, pos + field.entryCount);
                if (extensions.derReader != null) {
                    tlv.value.data = extensions.derReader.serialData;
                }
                if (extensions.valueOne != null) {
                    tlv.payload = extensions.valueOne;
                }
            }
            pos += field.entryCount + field.serialLength;
        }
    }

    private byte[] readTime(byte[] der, int pos) throws ParseException {
        if (der[pos] != BerCodec.utcTimeTag && der[pos] != BerCodec.generalizedTimeTag) {
            throw new ParseException(ErrorStrings.decode(""));
        }
        CertData length = new BerCodec().parseLength(der, pos + 1);
        return copy(der, pos + 1 + length.entryCount, length.serialLength);
    }

    private static byte[] copy(byte[] b, int off, int len) {
        byte[] out = new byte[len];
        System.arraycopy(b, off, out, 0, len);
        return out;
    }

    /** The issuer Name as DER. */
    public byte[] getIssuer() {
        return issuerDer;
    }

    /** The serial number as a DER INTEGER. */
    public byte[] getSerialNumber() {
        return serialDer;
    }

    public RsaKey getPublicKey() throws ParseException {
        return new RsaKey(rawBytes);
    }

    /** The public key handed to the signature check. */
    public byte[] getBytesH2() {
        return rawBytes;
    }

    public String getHeader() {
        return Hex.encode(serial);
    }

    public String getTrimmedString() throws UnsupportedEncodingException {
        return new String(subject.value, "UTF-8").trim();
    }

    public String getFooter() throws UnsupportedEncodingException {
        return new String(issuer.value, "UTF-8");
    }
}
