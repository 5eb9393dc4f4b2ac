/*
 * Builds and reads BER tag-length-value structures held in byte arrays. Every wrap method ends in
 * encodeTlv, which picks a short length form or a one- or two-byte long form from the value length
 * and copies the value after the header. Each parse method checks the tag byte at the given offset
 * and reads the length through readLength, which bounds-checks around parseLength. It returns a
 * CertData whose entryCount is the whole element size for primitive types, and only the header
 * size for SEQUENCE, SET and context tags, so callers can step into their contents. The comparison
 * helpers return 0 on a match and a nonzero number otherwise.
 */
package com.dalleria.mvaccine.crypto;

public final class BerCodec {
    public static final byte booleanTag = 1;
    public static final byte integerTag = 2;
    public static final byte bitStringTag = 3;
    public static final byte octetStringTag = 4;
    public static final byte nullTag = 5;
    public static final byte objectIdentifierTag = 6;
    public static final byte ia5StringTag = 22;
    public static final byte printableStringTag = 19;
    public static final byte utcTimeTag = 23;
    public static final byte generalizedTimeTag = 24;
    /**
     * 48 is 0x30 and 49 is 0x31: universal SEQUENCE and SET with the constructed bit 0x20 set; -96
     * below is 0xA0 as a signed byte.
     */
    public static final byte sequenceTag = 48;
    public static final byte setTag = 49;
    public static final byte contextConstructedTag = -96;
    public static final byte utf8StringTag = 12;

    /**
     * The header always describes the full array length.
     */
    public byte[] wrapTlv(byte tag, byte[] value) {
        return encodeTlv(tag, value, value.length);
    }

    public byte[] wrapSequence(byte[] content) {
        return wrapTlv(sequenceTag, content);
    }

    public byte[] wrapSet(byte[] content) {
        return wrapTlv(setTag, content);
    }

    public byte[] wrapContextConstructed(byte[] content, byte tagNumber) {
        // Subtracting 96 wraps into the constructed context-specific range, e.g. tagNumber 0 gives
        // -96 (0xA0) and 3 gives -93 (0xA3).
        byte tag = (byte) (tagNumber - 96);
        return wrapTlv(tag, content);
    }

    public byte[] wrapContextSpecific(byte[] content, byte tagNumber) {
        // Primitive context-specific tag, e.g. tagNumber 1 gives 0x81.
        byte tag = (byte) (128 + tagNumber);
        return wrapTlv(tag, content);
    }

    public byte[] wrapImplicit(byte[] content, byte tagNumber) {
        return wrapContextSpecific(content, tagNumber);
    }

    public byte[] wrapOctetString(byte[] content) {
        return wrapTlv(octetStringTag, content);
    }

    /**
     * Returns a complete INTEGER element (tag, length and content), treating raw as four bytes
     * with the most significant first and trimming leading zero bytes.
     */
    public byte[] encodeIntegerBytes(int value) {
        byte[] raw = FileUtils.intToBytes(value);
        if (value == 0) {
            return new byte[0];
        }
        int lead = 0;
        while (lead < 4 && raw[lead] == 0) {
            lead++;
        }
        // a positive value keeps one zero byte in front of a top byte with the high bit set
        if (lead > 0 && raw[lead] < 0) {
            lead--;
        }
        // Examples: 5 gives 02 01 05; 200 gives raw 00 00 00 C8, lead 3 then 2, so 02 02 00 C8;
        // negative values keep all four bytes, e.g. -1 gives 02 04 FF FF FF FF.
        byte[] result = new byte[6 - lead];
        result[0] = integerTag;
        result[1] = (byte) (4 - lead);
        System.arraycopy(raw, lead, result, 2, 4 - lead);
        return result;
    }

    public int encodeIntegerBytes(byte value) {
        // Widens a byte to its unsigned value, 0 to 255.
        return unsignedValue(value);
    }

    /**
     * Length 0 to 127 uses one length byte; 128 to 255 uses 0x81 and one byte; 256 and above uses
     * 0x82 then high and low bytes, e.g. 300 gives header tag 82 01 2C and offset 4. Only
     * valueLength bytes of value are copied, so value must hold at least that many.
     */
    public byte[] encodeTlv(byte tag, byte[] value, int valueLength) {
        byte[] result;
        int offset;
        // The outer test groups the two forms that are not 128 to 255, which take the 0x81 branch
        // below.
        if (valueLength < 128 || valueLength >= 256) {
            if (valueLength >= 256) {
                result = new byte[valueLength + 4];
                result[0] = tag;
                result[1] = -126;
                result[2] = (byte) (valueLength / 256);
                result[3] = (byte) (valueLength % 256);
                offset = 4;
            } else {
                result = new byte[valueLength + 2];
                result[0] = tag;
                result[1] = (byte) (valueLength % 256);
                offset = 2;
            }
        } else {
            result = new byte[valueLength + 3];
            result[0] = tag;
            result[1] = -127;
            result[2] = (byte) (valueLength % 256);
            offset = 3;
        }
        System.arraycopy(value, 0, result, offset, valueLength);
        return result;
    }

    public CertData parseIa5String(byte[] data, int offset) throws ParseException {
        checkBounds(data, offset, 1);
        byte tagByte = data[offset];
        int pos = offset + 1;
        if (tagByte != ia5StringTag) {
            throw new ParseException(SignedPayload.decodeString(""));
        }
        CertData cert = readLength(data, pos);
        // At this point entryCount from readLength is only the size of the length field.
        int valueStart = pos + cert.entryCount;
        cert.data = new byte[cert.serialLength];
        System.arraycopy(data, valueStart, cert.data, 0, cert.serialLength);
        // entryCount is rewritten to the total element size, e.g. 16 03 41 42 43 at offset 10
        // gives valueStart 12 and entryCount 5.
        cert.entryCount = valueStart + cert.serialLength - offset;
        return cert;
    }

    /**
     * Decodes a big-endian two's-complement INTEGER into intValue and also keeps the raw content
     * bytes in data.
     */
    public CertData parseInteger(byte[] data, int offset) throws ParseException {
        checkBounds(data, offset, 1);
        byte tagByte = data[offset];
        int pos = offset + 1;
        if (tagByte != integerTag) {
            throw new ParseException(SignedPayload.decodeString(""));
        }
        CertData cert = readLength(data, pos);
        int valueStart = pos + cert.entryCount;
        cert.data = new byte[cert.serialLength];
        System.arraycopy(data, valueStart, cert.data, 0, cert.serialLength);
        int shift = 1;
        while (shift <= cert.serialLength) {
            byte b = data[valueStart];
            valueStart++;
            // Only the leading byte carries the sign; the following bytes are unsigned.
            cert.offset += (shift == 1 ? b : b & 0xFF) << (cert.serialLength - shift) * 8;
            shift++;
        }
        cert.intValue = cert.offset;
        // The loop has moved valueStart to the end of the content, so this is the whole element
        // size.
        cert.entryCount = valueStart - offset;
        return cert;
    }

    /**
     * The object identifier content is returned as raw bytes, not split into arcs; matchesOid
     * compares it byte by byte.
     */
    public CertData parseObjectIdentifier(byte[] data, int offset) throws ParseException {
        checkBounds(data, offset, 1);
        byte tagByte = data[offset];
        int pos = offset + 1;
        if (tagByte != objectIdentifierTag) {
            throw new ParseException(MessageStrings.decodeString(""));
        }
        CertData cert = readLength(data, pos);
        int valueStart = pos + cert.entryCount;
        cert.data = new byte[cert.serialLength];
        System.arraycopy(data, valueStart, cert.data, 0, cert.serialLength);
        cert.entryCount = valueStart + cert.serialLength - offset;
        return cert;
    }

    public CertData parseBitString(byte[] data, int offset) throws ParseException {
        checkBounds(data, offset, 1);
        byte tagByte = data[offset];
        int pos = offset + 1;
        if (tagByte != bitStringTag) {
            throw new ParseException(MessageStrings.decodeString(""));
        }
        CertData cert = readLength(data, pos);
        // The first content byte gives the number of unused bits in the last byte and is required,
        // so an empty BIT STRING is rejected.
        if (cert.serialLength < 1) {
            throw new ParseException(MessageStrings.decodeString(""));
        }
        int valueStart = pos + cert.entryCount;
        cert.segments = data[valueStart];
        int dataStart = valueStart + 1;
        // The unused-bits byte is dropped from the length so data holds only the bit bytes, e.g.
        // 03 03 00 AB CD gives segments 0, data AB CD and entryCount 5.
        cert.serialLength--;
        cert.data = new byte[cert.serialLength];
        System.arraycopy(data, dataStart, cert.data, 0, cert.serialLength);
        cert.entryCount = dataStart + cert.serialLength - offset;
        return cert;
    }

    public CertData parseOctetString(byte[] data, int offset) throws ParseException {
        checkBounds(data, offset, 1);
        byte tagByte = data[offset];
        int pos = offset + 1;
        if (tagByte != octetStringTag) {
            throw new ParseException(SignedPayload.decodeString(""));
        }
        CertData cert = readLength(data, pos);
        int valueStart = pos + cert.entryCount;
        cert.data = new byte[cert.serialLength];
        System.arraycopy(data, valueStart, cert.data, 0, cert.serialLength);
        cert.entryCount = valueStart + cert.serialLength - offset;
        return cert;
    }

    public CertData parseBoolean(byte[] data, int offset) throws ParseException {
        CertData cert = new CertData();
        // A BOOLEAN must be exactly three bytes: tag, the short length 1, and one value byte; a
        // long-form length is rejected.
        checkBounds(data, offset, 3);
        byte tagByte = data[offset];
        int pos = offset + 1;
        if (tagByte != booleanTag) {
            throw new ParseException(MessageStrings.decodeString(""));
        }
        byte lengthByte = data[pos];
        int pos2 = pos + 1;
        if (lengthByte != 1) {
            throw new ParseException(SignedPayload.decodeString(""));
        }
        byte valueByte = data[pos2];
        int pos3 = pos2 + 1;
        // Any nonzero value byte counts as true.
        cert.booleanValue = valueByte != 0;
        cert.entryCount = pos3 - offset;
        return cert;
    }

    public CertData parseSequence(byte[] data, int offset) throws ParseException {
        checkBounds(data, offset, 1);
        byte tagByte = data[offset];
        int pos = offset + 1;
        if (tagByte != sequenceTag) {
            throw new ParseException(MessageStrings.decodeString(""));
        }
        CertData cert = readLength(data, pos);
        // Adding the tag byte makes entryCount the header size; serialLength is the content length
        // that readLength has checked fits in data.
        cert.entryCount++;
        return cert;
    }

    public CertData parseSet(byte[] data, int offset) throws ParseException {
        checkBounds(data, offset, 1);
        byte tagByte = data[offset];
        int pos = offset + 1;
        if (tagByte != setTag) {
            throw new ParseException(SignedPayload.decodeString(""));
        }
        CertData cert = readLength(data, pos);
        cert.entryCount++;
        return cert;
    }

    public CertData parseContextTag(byte[] data, int offset) throws ParseException {
        checkBounds(data, offset, 1);
        int tagByte = data[offset] & 0xFF;
        int pos = offset + 1;
        // The top two bits must be 10, the context-specific class.
        if (tagByte >>> 6 != 2) {
            throw new ParseException(MessageStrings.decodeString(""));
        }
        // Bit 0x20 marks the constructed form: 0x81 gives 129 >>> 5 = 4, so tag 1; 0xA3 gives 163
        // >>> 5 = 5, so tag 3. The number is returned in endOffset.
        tagByte = tagByte >>> 5 == 4 ? tagByte - 128 : tagByte - 160;
        CertData cert = readLength(data, pos);
        cert.entryCount++;
        cert.endOffset = tagByte;
        return cert;
    }

    /**
     * Does no bounds checks; readLength guards the reads. A first byte below 128 is the length,
     * 0x81 takes one following byte, and any other high-bit first byte takes two bytes, e.g. 82 01
     * 2C gives serialLength 300 and entryCount 3.
     */
    public CertData parseLength(byte[] data, int offset) {
        int first;
        CertData result = new CertData();
        int len;
        if (unsignedValue(data[offset]) < 128) {
            result.serialLength = unsignedValue(data[offset]);
            first = offset + 1;
        } else {
            len = unsignedValue(data[offset]);
            first = offset + 1;
            if (len == 129) {
                result.serialLength = unsignedValue(data[first]);
                first++;
            } else {
                len = unsignedValue(data[first]) * 256;
                first++;
                result.serialLength = len + unsignedValue(data[first]);
                first++;
            }
        }
        result.entryCount = first - offset;
        return result;
    }

    /**
     * Returns only the length field with the same three forms as encodeTlv; here serialLength is
     * the field size, e.g. 200 gives 81 C8 and serialLength 2.
     */
    public CertData encodeLength(int len) {
        CertData result = new CertData();
        if (len >= 128 && len < 256) {
            result.serialLength = 2;
            result.data = new byte[2];
            result.data[0] = -127;
            result.data[1] = (byte) (len % 256);
        } else if (len >= 256) {
            result.serialLength = 3;
            result.data = new byte[3];
            result.data[0] = -126;
            result.data[1] = (byte) (len / 256);
            result.data[2] = (byte) (len % 256);
        } else {
            result.serialLength = 1;
            result.data = new byte[1];
            result.data[0] = (byte) (len % 256);
        }
        return result;
    }

    /**
     * Different lengths return their difference; equal lengths return the 1-based index of the
     * first differing byte, e.g. {1,2,3} against {1,9,3} gives 2. This gives equality, not an
     * ordering.
     */
    public int compareBytes(byte[] data1, byte[] data2) {
        if (data1.length != data2.length) {
            return data1.length - data2.length;
        }
        for (int i = 0; i < data1.length; i++) {
            if (data1[i] != data2[i]) {
                return i + 1;
            }
        }
        return 0;
    }

    public int compare(byte[] data1, byte[] data2) {
        return compareBytes(data1, data2);
    }

    public int matchesOid(byte[] data1, byte[] data2) {
        return compareBytes(data1, data2);
    }

    public int compareRegion(byte[] data1, int offset1, byte[] data2, int offset2, int length) {
        return compareRange(data1, offset1, data2, offset2, length);
    }

    public int matchBytes(byte[] data1, int offset1, byte[] data2, int offset2, int length) {
        return compareRange(data1, offset1, data2, offset2, length);
    }

    /**
     * Returns the 1-based position of the first mismatch in the window, or 0 when all length bytes
     * match or length is 0; offsets past either array throw ArrayIndexOutOfBoundsException.
     */
    public int compareRange(byte[] data1, int offset1, byte[] data2, int offset2, int length) {
        for (int i = 0; i < length; i++) {
            if (data1[offset1 + i] != data2[offset2 + i]) {
                return i + 1;
            }
        }
        return 0;
    }

    // Decodes an obfuscated string: from the end, characters are XORed alternately with 0x43 and 0x2c.
    public static String decodeString(String encoded) {
        int length = encoded.length();
        char[] decoded = new char[length];
        // Characters are handled in pairs from the last index down; with an odd length, index 0
        // goes through the first branch and the loop then breaks.
        int i = length - 1;
        while (i >= 0) {
            decoded[i] = (char) (encoded.charAt(i) ^ 0x43);
            int next = i - 1;
            if (next < 0) {
                break;
            }
            decoded[next] = (char) (encoded.charAt(next) ^ 0x2c);
            i = next - 1;
        }
        return new String(decoded);
    }

    /**
     * text, lookup and decode return their argument unchanged.
     */
    public static String text(String encoded) {
        return encoded;
    }

    public static String lookup(String encoded) {
        return encoded;
    }

    public static String decode(String encoded) {
        return encoded;
    }

    /**
     * Maps -128..-1 to 128..255, e.g. -127 gives 129.
     */
    public int unsignedValue(byte value) {
        return value & 0xFF;
    }

    private CertData readLength(byte[] data, int offset) throws ParseException {
        checkBounds(data, offset, 1);
        int first = unsignedValue(data[offset]);
        // parseLength reads one extra byte after 0x81 and two after any other high-bit first byte,
        // so those bytes are checked before it runs.
        if (first >= 128) {
            checkBounds(data, offset + 1, first == 129 ? 1 : 2);
        }
        CertData cert = parseLength(data, offset);
        // Then the content that the length claims must fit inside data, so truncated input throws
        // ParseException instead of failing in arraycopy.
        checkBounds(data, offset + cert.entryCount, cert.serialLength);
        return cert;
    }

    private void checkBounds(byte[] data, int start, int length) throws ParseException {
        // Comparing length with data.length - start avoids int overflow from start + length; start
        // equal to data.length passes only with length 0.
        if (start < 0 || length < 0 || start > data.length || length > data.length - start) {
            throw new ParseException(MessageStrings.decodeString(""));
        }
    }
}
