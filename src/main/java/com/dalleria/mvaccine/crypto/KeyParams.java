package com.dalleria.mvaccine.crypto;

/**
 * Eight big-integer word arrays parsed from a DER SEQUENCE of INTEGERs.
 */
public final class KeyParams {

    // words needed by the last parseWords() call
    int wordCount;

    // bytes consumed by the last parseWords() call
    int headerLength;

    public int[] coefficientsA;
    public int[] coefficientsB;
    public int[] coefficientsC;
    public int[] coefficientsD;
    public int[] coefficientsE, coefficientsF, coefficientsG, coefficientsH;

    // word counts of the matching coefficient arrays
    public int countA;
    public int countB;
    public int countC;
    public int countD;
    public int countE;
    public int countF;
    public int countG;
    public int countH;

    public static final int MAX_WORDS = 0x40;

    public KeyParams() {
        this.coefficientsA = new int[65];
        this.coefficientsB = new int[33];
        this.coefficientsC = new int[65];
        this.coefficientsD = new int[33];
        this.coefficientsE = new int[33];
        this.coefficientsF = new int[33];
        this.coefficientsG = new int[33];
        this.coefficientsH = new int[33];
    }

    public KeyParams(byte[] buf) throws ParseException {
        load(buf);
    }

    /**
     * Parse this struct from a DER SEQUENCE holding a leading INTEGER
     * followed by eight INTEGERs.
     */
    public void load(byte[] buf) throws ParseException {
        BerCodec berUtil = new BerCodec();

        if (buf == null) {
            throw new ParseException(RsaKey.getString(""));
        }

        // Outer SEQUENCE
        CertData certData = berUtil.parseSequence(buf, 0);
        int dataPos = certData.entryCount + 0;

        if (certData.serialLength + dataPos != buf.length) {
            throw new ParseException(RsaKey.getString(""));
        }

        // skip the leading INTEGER
        dataPos += berUtil.parseInteger(buf, dataPos).entryCount;

        this.coefficientsA = this.parseWords(buf, dataPos);
        this.countA = this.wordCount;
        dataPos += this.headerLength;

        this.coefficientsB = this.parseWords(buf, dataPos);
        this.countB = this.wordCount;
        dataPos += this.headerLength;

        this.coefficientsC = this.parseWords(buf, dataPos);
        this.countC = this.wordCount;
        dataPos += this.headerLength;

        this.coefficientsD = this.parseWords(buf, dataPos);
        this.countD = this.wordCount;
        dataPos += this.headerLength;

        this.coefficientsE = this.parseWords(buf, dataPos);
        this.countE = this.wordCount;
        dataPos += this.headerLength;

        this.coefficientsF = this.parseWords(buf, dataPos);
        this.countF = this.wordCount;
        dataPos += this.headerLength;

        this.coefficientsG = this.parseWords(buf, dataPos);
        this.countG = this.wordCount;
        dataPos += this.headerLength;

        this.coefficientsH = this.parseWords(buf, dataPos);
        this.countH = this.wordCount;
    }

    /**
     * Parse one ASN.1 INTEGER from {@code buf} at {@code offset} and return its
     * value as a word array. Stores the word count in {@link #wordCount} and the
     * consumed length in {@link #headerLength}.
     */
    public int[] parseWords(byte[] buf, int offset) throws ParseException {
        CertData cd = new BerCodec().parseInteger(buf, offset);
        int dataPos = cd.entryCount + offset;

        // Skip leading zero bytes of the big-endian value
        int leadingZeroLen = 0;
        while (cd.data[leadingZeroLen] == 0) {
            leadingZeroLen++;
        }

        if ((wordCount = (cd.serialLength - leadingZeroLen + 3) / 4) > 64) {
            throw new ParseException(RsaKey.getString("") + wordCount);
        }

        headerLength = dataPos - offset;

        return RsaCodec.toWords(cd.data, leadingZeroLen);
    }
}
