/*
 * Parses a BER SEQUENCE of two INTEGERs into word arrays for RsaCodec: the first becomes modulus
 * and the second exponent, each with its word count. readWords reports its word count and the
 * bytes it consumed through the fields wordCount and consumedLength, so parse must read them right
 * after each call.
 */
package com.dalleria.mvaccine.crypto;

public final class RsaKey {
    public static final int MAX_WORDS = 64;
    int wordCount;
    int consumedLength;
    public int modulusLength;
    public int exponentLength;
    public int[] modulus;
    public int[] exponent;

    public int[] readWords(byte[] bs, int offset) throws ParseException {
        CertData entry = new BerCodec().parseInteger(bs, offset);
        int end = entry.entryCount + offset;
        int skip;
        for (skip = 0; entry.data[skip] == 0; skip++) {
        }
        // The count ignores leading zero bytes; e.g. serialLength 129 with one leading zero gives
        // (128 + 3) / 4 = 32 words. More than 64 words, which is 2048 bits, is rejected.
        wordCount = (entry.serialLength - skip + 3) / 4;
        if (wordCount > 64) {
            throw new ParseException(BerCodec.decode("") + wordCount);
        }
        consumedLength = end - offset;
        return RsaCodec.toWords(entry.data, skip);
    }

    /**
     * Preallocates 65 and 33 words; both lengths stay 0 until parse runs.
     */
    public RsaKey() {
        modulus = new int[65];
        exponent = new int[33];
    }

    public RsaKey(byte[] bs) throws ParseException {
        parse(bs);
    }

    public void parse(byte[] bs) throws ParseException {
        BerCodec ber = new BerCodec();
        int i = 0;
        if (bs == null) {
            throw new ParseException(TextDecoder.decode(""));
        }
        CertData sequence = ber.parseSequence(bs, 0);
        i += sequence.entryCount;
        // The sequence content must end exactly at the end of bs, so extra or missing bytes are
        // rejected.
        if (sequence.serialLength + i != bs.length) {
            throw new ParseException(BerCodec.decode(""));
        }
        modulus = readWords(bs, i);
        modulusLength = wordCount;
        // The exponent is read where the modulus ended, i plus the consumedLength that the first
        // readWords set.
        exponent = readWords(bs, i + consumedLength);
        exponentLength = wordCount;
    }

    /**
     * Returns its argument unchanged, as do the single-string helpers below it, apart from
     * xorChars.
     */
    public static String decode(String s) {
        return s;
    }

    public static String decodeString(String s) {
        return s;
    }

    public static String decrypt(String s) {
        return s;
    }

    public static String getString(String s) {
        return s;
    }

    public static String get(String s) {
        return s;
    }

    public static String lookup(String s) {
        return s;
    }

    public static String anyValidIdentifierName(String s) {
        return s;
    }

    // Walks the string from the end, alternating XOR masks 28 and 36.
    public static String xorChars(String s) {
        // E.g. for "ab", 'b' is XORed with 28 and 'a' with 36; applying xorChars twice gives back
        // the input.
        int length = s.length();
        char[] cs = new char[length];
        int i = length - 1;
        while (i >= 0) {
            cs[i] = (char) (s.charAt(i) ^ 28);
            int k = i - 1;
            if (k < 0) {
                break;
            }
            cs[k] = (char) (s.charAt(k) ^ 36);
            i = k - 1;
        }
        return new String(cs);
    }
}
