/*
 * Read-only views over a parsed certificate whose fields come from CertRecord. Distinguished names
 * are rendered by walking their entries from the last index to the first. Two-digit-year
 * timestamps are shifted by nine hours and rolled into a calendar date. The certificate type is
 * chosen by testing OIDs in a fixed order. The issuer and subject names feed most text methods,
 * while the date methods read nameBytes or typeBytes.
 */
package com.dalleria.mvaccine.crypto;

import java.io.UnsupportedEncodingException;

public class CertInfo extends CertRecord {
    public String label = "";

    /**
     * Builds the issuer text plus separator, then each entry of k from the last index to the
     * first, each followed by separator, then k.payload plus separator, and ends with k.trailer
     * without a separator. The leading part always comes from this.issuer, even when k is the
     * subject, and each piece is preceded by a decoded string.
     */
    public String joinSegmentsWithPrefix(DistinguishedName k, String prefix, String separator) throws UnsupportedEncodingException {
        String s2 = new String();
        String s3 = new StringBuilder(ErrorStrings.decode("")).append(getIssuerText()).append(separator).toString();
        String s4 = new StringBuilder(s2).append(s3).toString();
        for (int i = k.count - 1; i >= 0; i--) {
            String s5 = new StringBuilder(SignedPayload.decode("")).append(new String(k.entries[i])).append(separator).toString();
            s4 = new StringBuilder(String.valueOf(s4)).append(s5).toString();
        }
        String s5 = new StringBuilder(ErrorStrings.decode("")).append(new String(k.payload)).append(separator).toString();
        String s6 = new StringBuilder(String.valueOf(s4)).append(s5).toString();
        String s7 = new StringBuilder(SignedPayload.decode("")).append(new String(k.trailer)).toString();
        return new StringBuilder(String.valueOf(s6)).append(s7).toString();
    }

    public String valueOf(String s) throws UnsupportedEncodingException {
        return rawValue(this.issuer, s);
    }

    /**
     * Index 0 gives the raw nameBytes text, 1 and 2 pass it through formatExpiry, and any other
     * index yields an empty string.
     */
    public String getValueAt(int i) {
        if (i == 0) {
            return new String(this.nameBytes);
        }
        if (i == 1) {
            return formatExpiry(new String(this.nameBytes), SignedPayload.decode(""));
        }
        return i == 2 ? formatExpiry(new String(this.nameBytes), ErrorStrings.decode("")) : "";
    }

    /**
     * Needs at least six characters in the raw text. It slices three two-character pairs and
     * interleaves them with decoded strings, and shorter text throws
     * StringIndexOutOfBoundsException.
     */
    public String getDisplayDate() {
        String s = getValueAt(0);
        return new StringBuilder(SignedPayload.decode("")).append(s.substring(0, 2)).append(ErrorStrings.decode("")).append(s.substring(2, 4)).append(SignedPayload.decode("")).append(s.substring(4, 6)).append(ErrorStrings.decode("")).toString();
    }

    /**
     * Reads the first eight characters as two-digit year, month, day and hour, so s must start
     * with at least eight ASCII digits. Years above 50 map to 19xx and the rest to 20xx, and an
     * hour pushed past 23 by the shift advances the day once, with month and year rollover.
     * Example: 99123120 gives 1999-12-31 at hour 29, so day 32 exceeds 31, becomes month 13 day 1,
     * then year 2000 month 1 day 1.
     */
    public String formatExpiry(String s, String s1) {
        byte[] bytes = s.getBytes();
        int[] days = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        String result;
        if (s != null) {
            int year = ((bytes[0] - 48) * 10) + (bytes[1] - 48);
            int month = ((bytes[2] - 48) * 10) + (bytes[3] - 48);
            int day = ((bytes[4] - 48) * 10) + (bytes[5] - 48);
            int hour = ((bytes[6] - 48) * 10) + (bytes[7] - 48);
            if (year > 50) {
                year += 1900;
            } else {
                year += 2000;
            }
            // Gregorian leap rule, so 2000 and 2024 give February 29 days while 2023 keeps 28.
            if (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) {
                days[1] = 29;
            }
            // shift the hour by nine hours
            hour += 9;
            if (hour > 23) {
                day++;
            }
            // One rollover step: a day past the month's length becomes day 1 of the next month,
            // and month 13 then wraps into January of the next year.
            if (day > days[month - 1]) {
                month++;
                day = 1;
            }
            if (month > 12) {
                year++;
                month = 1;
            }
            // Months and days below 10 are joined with a different decoded string than two-digit
            // values.
            String yearText = new Integer(year).toString();
            String part;
            if (month < 10) {
                part = new StringBuilder(String.valueOf(yearText)).append(ErrorStrings.decode("")).append(month).toString();
            } else {
                part = new StringBuilder(String.valueOf(yearText)).append(SignedPayload.decode("")).append(month).toString();
            }
            if (day < 10) {
                return new StringBuilder(String.valueOf(part)).append(ErrorStrings.decode("")).append(day).toString();
            }
            result = new StringBuilder(String.valueOf(part)).append(SignedPayload.decode("")).append(day).toString();
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Decodes the issuer's value bytes into characters and keeps the text before the first
     * occurrence of a decoded marker, or the whole text when the marker is absent.
     */
    public String getLabelAsString() throws UnsupportedEncodingException {
        byte[] bytes = getDataOf(this.issuer);
        char[] chars = FileUtils.decodeChars(bytes, bytes.length);
        String s = new String(chars);
        int indexOf = s.indexOf(SignedPayload.decode(""));
        if (indexOf < 0) {
            return s.substring(0);
        }
        return s.substring(0, indexOf);
    }

    public String getRawHex() {
        return Hex.encode(this.rawBytes);
    }

    public String getFieldValue(String s) throws UnsupportedEncodingException {
        return joinSegmentsWithPrefix(this.issuer, s, SignedPayload.decode(""));
    }

    public String getOtherFieldValue(String s) throws UnsupportedEncodingException {
        return joinSegmentsWithPrefix(this.subject, s, SignedPayload.decode(""));
    }

    public byte[] getKeyBytes() {
        return this.keyBytes;
    }

    /**
     * Tests the certificate's tlv value data against fifteen OID tables in order. matchesOid
     * returning 0 means a match and the first match wins; when none matches, the final fallback
     * text is returned.
     */
    public String getCertType() throws ParseException {
        BerCodec codec = new BerCodec();
        byte[] certData = this.tlv.value.data;
        if (codec.matchesOid(certData, Asn1Oids.emptyBytes13) == 0) {
            return new String(ErrorStrings.decode(""));
        }
        if (codec.matchesOid(certData, Asn1Oids.emptyBytes14) == 0) {
            return new String(SignedPayload.decode(""));
        }
        if (codec.matchesOid(certData, Asn1Oids.emptyBytes15) == 0) {
            return new String(ErrorStrings.decode(""));
        }
        if (codec.matchesOid(certData, Asn1Oids.emptyBytes16) == 0) {
            return new String(SignedPayload.decode(""));
        }
        if (codec.matchesOid(certData, Asn1Oids.emptyBytes17) == 0) {
            return new String(ErrorStrings.decode(""));
        }
        if (codec.matchesOid(certData, Asn1Oids.emptyBytes18) == 0) {
            return new String(SignedPayload.decode(""));
        }
        if (codec.matchesOid(certData, Asn1Oids.emptyBytes19) == 0) {
            return new String(ErrorStrings.decode(""));
        }
        if (codec.matchesOid(certData, Asn1Oids.emptyBytes20) == 0) {
            return new String(SignedPayload.decode(""));
        }
        if (codec.matchesOid(certData, Asn1Oids.emptyBytes21) == 0) {
            return new String(ErrorStrings.decode(""));
        }
        if (codec.matchesOid(certData, Asn1Oids.emptyBytes22) == 0) {
            return new String(SignedPayload.decode(""));
        }
        if (codec.matchesOid(certData, Asn1Oids.emptyBytes23) == 0) {
            return new String(ErrorStrings.decode(""));
        }
        if (codec.matchesOid(certData, Asn1Oids.emptyBytes24) == 0) {
            return new String(SignedPayload.decode(""));
        }
        if (codec.matchesOid(certData, Asn1Oids.emptyBytes25) == 0) {
            return new String(ErrorStrings.decode(""));
        }
        if (codec.matchesOid(certData, Asn1Oids.emptyBytes26) == 0) {
            return new String(SignedPayload.decode(""));
        }
        if (codec.matchesOid(certData, Asn1Oids.emptyBytes27) == 0) {
            return new String(ErrorStrings.decode(""));
        }
        return new String(SignedPayload.decode(""));
    }

    /**
     * Same index scheme as getValueAt, but over typeBytes.
     */
    public String formatAt(int i) {
        if (i == 0) {
            return new String(this.typeBytes);
        }
        if (i == 1) {
            return formatExpiry(new String(this.typeBytes), SignedPayload.decode(""));
        }
        return i == 2 ? formatExpiry(new String(this.typeBytes), ErrorStrings.decode("")) : "";
    }

    public byte[] getRawKey() {
        return this.tlv.payload;
    }

    public String formatEntry(int i) {
        return formatAt(i);
    }

    public String valueOf(String s, String s1) throws UnsupportedEncodingException {
        return joinSegments(this.issuer, s, s1);
    }

    public String getCountString() {
        return new String("" + this.count);
    }

    /**
     * Joins the issuer entries and drops the last character of the result. With zero entries the
     * joined text is empty, and substring(0, -1) throws StringIndexOutOfBoundsException.
     */
    public String getStrippedValue() throws UnsupportedEncodingException {
        String s = joinSegments(this.issuer, this.label, ErrorStrings.decode(""));
        return s.substring(0, s.length() - 1);
    }

    public String valueOf(DistinguishedName k) throws UnsupportedEncodingException {
        return new String(k.payload);
    }

    public String getFormattedDateUnused() {
        return Hex.encode(this.digest);
    }

    public String reverseFormat(String s, String s1) throws UnsupportedEncodingException {
        return joinSegmentsWithPrefix(this.subject, s1, s);
    }

    public String getFieldWithSeparator(String s, String s1) throws UnsupportedEncodingException {
        return joinSegmentsWithPrefix(this.issuer, s, s1);
    }

    /**
     * Hashes the platform-default bytes of a decoded string together with typeBytes through
     * FileUtils.hashBytes.
     */
    public int computeChecksum() {
        return FileUtils.hashBytes(SignedPayload.decode("").getBytes(), this.typeBytes);
    }

    public String getSubjectValue() throws UnsupportedEncodingException {
        return valueOf(this.subject);
    }

    /**
     * Like getDisplayDate but over typeBytes, with the two decoded sources alternating the other
     * way round.
     */
    public String getFormattedDate() {
        String s = formatAt(0);
        return new StringBuilder(ErrorStrings.decode("")).append(s.substring(0, 2)).append(SignedPayload.decode("")).append(s.substring(2, 4)).append(ErrorStrings.decode("")).append(s.substring(4, 6)).append(SignedPayload.decode("")).toString();
    }

    public byte[] getDataBytes() {
        return this.dataBytes;
    }

    /**
     * Copies the last 20 bytes of tlv.payload, for example bytes 130 to 149 of a 150-byte payload.
     * A payload shorter than 20 bytes makes arraycopy throw IndexOutOfBoundsException.
     */
    public byte[] getTrailingDigest() {
        byte[] raw = getRawKey();
        byte[] digest = new byte[20];
        System.arraycopy(raw, raw.length - 20, digest, 0, 20);
        return digest;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Parsing of the bytes happens in the CertRecord constructor, whose ParseException passes
     * straight to the caller.
     */
    public CertInfo(byte[] bytes) throws ParseException {
        super(bytes);
    }

    /**
     * Appends each entry of k from the highest index down to 0, each preceded by a decoded string
     * and followed by separator, so entries A, B, C come out as C, B, A. A count of 0 gives an
     * empty string.
     */
    public String joinSegments(DistinguishedName k, String prefix, String separator) throws UnsupportedEncodingException {
        StringBuffer buffer = new StringBuffer();
        for (int i = k.count - 1; i >= 0; i--) {
            String s2 = new StringBuilder(ErrorStrings.decode("")).append(new String(k.entries[i])).append(separator).toString();
            buffer.append(s2);
        }
        return buffer.toString();
    }

    public String getValueHex() {
        return Hex.encode(this.tlv.value.data);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String rawValue(DistinguishedName k, String s) throws UnsupportedEncodingException {
        return new String(k.value);
    }

    public CertInfo() {
    }

    public byte[] getSerial() {
        return this.serial;
    }

    public byte[] getDataOf(DistinguishedName k) throws UnsupportedEncodingException {
        return k.value;
    }

    public String valueAt(int i) {
        return getValueAt(i);
    }

    public String getLabel() {
        return this.label;
    }

    public String getFormattedLabel() throws UnsupportedEncodingException {
        return joinSegmentsWithPrefix(this.subject, this.label, ErrorStrings.decode(""));
    }

    public byte[] getRawBytes() {
        return this.rawBytes;
    }

    public String decodeSegment(String s) throws UnsupportedEncodingException {
        return joinSegments(this.issuer, s, ErrorStrings.decode(""));
    }

    public String getLabelDecoded() throws UnsupportedEncodingException {
        return joinSegmentsWithPrefix(this.issuer, this.label, SignedPayload.decode(""));
    }

    public String getIssuerText() throws UnsupportedEncodingException {
        return rawValue(this.issuer, this.label);
    }

    /**
     * Builds an RsaKey from rawBytes, and the constructor's ParseException reaches the caller
     * unchanged.
     */
    public RsaKey createRsaKey() throws ParseException {
        return new RsaKey(this.rawBytes);
    }

    public String getDecoded() throws UnsupportedEncodingException {
        return valueOf(this.issuer);
    }

    public String getTagText() {
        return new String(new StringBuilder(ErrorStrings.decode("")).append(this.tag).toString());
    }
}
