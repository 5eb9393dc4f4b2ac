package com.dalleria.mvaccine.crypto;

/**
 * Parses a DER-encoded list of entries, each an OID followed by an
 * optional critical flag and an OCTET STRING value.
 */
public final class AttributeListParser {
    public BerCodec reader;
    public byte[] valueOne;
    public byte[] valueTwo;
    public byte[] valueThree;
    public byte[] valueFour;
    public byte[] valueFive;
    public byte[] valueSix;
    public byte[] valueSeven;
    DerReader derReader;
    boolean criticalFlagA;
    boolean criticalFlagB;
    int length;

    /**
     * Parses a single attribute entry starting at the given offset.
     *
     * @param data   the raw DER-encoded data
     * @param offset the byte offset to start parsing from
     * @return the number of bytes consumed
     * @throws ParseException if the attribute is malformed
     */
    public int parseAttribute(byte[] data, int offset) throws ParseException {
        CertData seqResult = this.reader.parseSequence(data, offset);
        int pos = offset + seqResult.entryCount;

        if (this.reader.compareRegion(Asn1Oids.emptyBytes5, 0, data, pos, Asn1Oids.emptyBytes5.length) == 0) {
            pos += Asn1Oids.emptyBytes5.length;
            CertData octetResult = this.reader.parseOctetString(data, pos);
            pos += octetResult.entryCount;
            this.valueOne = new byte[octetResult.data.length];
            System.arraycopy(octetResult.data, 0, this.valueOne, 0, octetResult.data.length);
        } else if (this.reader.compareRegion(Asn1Oids.emptyBytes6, 0, data, pos, Asn1Oids.emptyBytes6.length) == 0) {
            pos += Asn1Oids.emptyBytes6.length;
            CertData octetResult = this.reader.parseOctetString(data, pos);
            pos += octetResult.entryCount;
            this.valueTwo = new byte[octetResult.data.length];
            System.arraycopy(octetResult.data, 0, this.valueTwo, 0, octetResult.data.length);
        } else if (this.reader.compareRegion(Asn1Oids.emptyBytes7, 0, data, pos, Asn1Oids.emptyBytes7.length) == 0) {
            pos += Asn1Oids.emptyBytes7.length;
            if (data[pos] == 1) {
                CertData boolResult = this.reader.parseBoolean(data, pos);
                this.criticalFlagA = boolResult.booleanValue;
                pos += boolResult.entryCount;
            }
            CertData octetResult = this.reader.parseOctetString(data, pos);
            pos += octetResult.entryCount;
            this.valueThree = new byte[octetResult.data.length];
            System.arraycopy(octetResult.data, 0, this.valueThree, 0, octetResult.data.length);
        } else if (this.reader.compareRegion(Asn1Oids.emptyBytes8, 0, data, pos, Asn1Oids.emptyBytes8.length) == 0) {
            pos += Asn1Oids.emptyBytes8.length;
            if (data[pos] == 1) {
                CertData boolResult = this.reader.parseBoolean(data, pos);
                this.criticalFlagB = boolResult.booleanValue;
                pos += boolResult.entryCount;
            }
            CertData octetResult = this.reader.parseOctetString(data, pos);
            pos += octetResult.entryCount;
            this.derReader = new DerReader(octetResult.data);
        } else if (this.reader.compareRegion(Asn1Oids.emptyBytes9, 0, data, pos, Asn1Oids.emptyBytes9.length) == 0) {
            pos += Asn1Oids.emptyBytes9.length;
            if (data[pos] == 1) {
                CertData boolResult = this.reader.parseBoolean(data, pos);
                pos += boolResult.entryCount;
            }
            CertData octetResult = this.reader.parseOctetString(data, pos);
            pos += octetResult.entryCount;
            this.valueFour = new byte[octetResult.data.length];
            System.arraycopy(octetResult.data, 0, this.valueFour, 0, octetResult.data.length);
        } else if (this.reader.compareRegion(Asn1Oids.emptyBytes10, 0, data, pos, Asn1Oids.emptyBytes10.length) == 0) {
            pos += Asn1Oids.emptyBytes10.length;
            if (data[pos] == 1) {
                CertData boolResult = this.reader.parseBoolean(data, pos);
                pos += boolResult.entryCount;
            }
            CertData octetResult = this.reader.parseOctetString(data, pos);
            pos += octetResult.entryCount;
            this.valueFive = new byte[octetResult.data.length];
            System.arraycopy(octetResult.data, 0, this.valueFive, 0, octetResult.data.length);
        } else if (this.reader.compareRegion(Asn1Oids.emptyBytes11, 0, data, pos, Asn1Oids.emptyBytes11.length) == 0) {
            pos += Asn1Oids.emptyBytes11.length;
            if (data[pos] == 1) {
                CertData boolResult = this.reader.parseBoolean(data, pos);
                pos += boolResult.entryCount;
            }
            CertData octetResult = this.reader.parseOctetString(data, pos);
            pos += octetResult.entryCount;
            this.valueSix = new byte[octetResult.data.length];
            System.arraycopy(octetResult.data, 0, this.valueSix, 0, octetResult.data.length);
        } else if (this.reader.compareRegion(Asn1Oids.emptyBytes12, 0, data, pos, Asn1Oids.emptyBytes12.length) == 0) {
            pos += Asn1Oids.emptyBytes12.length;
            if (data[pos] == 1) {
                CertData boolResult = this.reader.parseBoolean(data, pos);
                pos += boolResult.entryCount;
            }
            CertData octetResult = this.reader.parseOctetString(data, pos);
            pos += octetResult.entryCount;
            this.valueSeven = new byte[octetResult.data.length];
            System.arraycopy(octetResult.data, 0, this.valueSeven, 0, octetResult.data.length);
        } else {
            pos = pos + seqResult.serialLength;
        }

        return pos - offset;
    }

    /**
     * Parses the attribute list from DER-encoded data.
     *
     * @param data   the raw DER-encoded data
     * @param offset the byte offset to start parsing from
     * @return the total number of bytes consumed
     * @throws ParseException if the data is malformed
     */
    public int parseAttributes(byte[] data, int offset) throws ParseException {
        CertData seqResult = this.reader.parseSequence(data, offset);
        int serialLength = seqResult.serialLength;
        int pos = offset + seqResult.entryCount;
        int consumed;

        do {
            consumed = parseAttribute(data, pos);
            pos += consumed;
            if (pos < 0) {
                throw new ParseException(BigIntOps.decodeString(""));
            }
            consumed = pos - offset;
        } while (consumed < seqResult.entryCount + serialLength);

        return consumed;
    }

    /**
     * Creates a new parser and parses attributes from the given data.
     *
     * @param data   the raw DER-encoded attribute data
     * @param offset the byte offset to start parsing from
     * @throws ParseException if the data is malformed
     */
    public AttributeListParser(byte[] data, int offset) throws ParseException {
        this.reader = new BerCodec();
        this.derReader = null;
        this.valueOne = null;
        this.valueTwo = null;
        this.valueThree = null;
        this.valueFour = null;
        this.valueFive = null;
        this.valueSix = null;
        this.valueSeven = null;
        this.criticalFlagA = false;
        this.criticalFlagB = false;
        this.length = parseAttributes(data, offset);
    }
}
