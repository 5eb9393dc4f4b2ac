/*
 * Converts between big-endian byte strings and little-endian arrays of 32-bit words, and runs
 * modular exponentiation through BigIntOps, either with an RsaKey or with the multi-part
 * KeyParams. Around this sits PKCS#1 v1.5 block formatting: type 2 blocks with random nonzero fill
 * on the RsaKey encrypt path and on the KeyParams decrypt path, and type 1 blocks holding a SHA-1
 * DigestInfo on the verify and KeyParams encrypt paths. Blocks are one byte shorter than the
 * modulus, and outputs are written at full modulus length. verify instead hands certificate data
 * to a native routine.
 */
package com.dalleria.mvaccine.crypto;

public final class RsaCodec {
    public static final int MAX_WORDS = 64;

    /**
     * Reads bytes as a big-endian number and returns little-endian words, so the last byte lands
     * in the low byte of words[0]; e.g. {01,02,03,04,05} gives words[0] = 0x02030405 and words[1]
     * = 0x01.
     */
    public static int[] toWords(byte[] bytes) {
        int[] words = new int[(bytes.length + 3) / 4];
        int i;
        for (i = 0; i < bytes.length; i++) {
            int index = i >>> 2;
            words[index] = words[index] ^ ((bytes[(bytes.length - i) - 1] & 255) << ((i & 3) * 8));
        }
        return words;
    }

    // Converts the trailing (bytes.length - skip) bytes, ignoring the first skip bytes.
    public static int[] toWords(byte[] bytes, int skip) {
        // RsaKey.readWords passes the number of leading zero bytes as skip, so the word count
        // covers only the significant bytes.
        int[] words = new int[((bytes.length - skip) + 3) / 4];
        int i;
        for (i = 0; i < bytes.length - skip; i++) {
            int index = i >>> 2;
            words[index] = words[index] ^ ((bytes[(bytes.length - i) - 1] & 255) << ((i & 3) * 8));
        }
        return words;
    }

    /**
     * Inverse of toWords: writes the low length bytes of the number big-endian and drops higher
     * ones; words must hold at least (length + 3) / 4 entries.
     */
    public static byte[] toBytes(int[] words, int length) {
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) {
            out[(length - i) - 1] = (byte) ((words[i >>> 2] >>> ((i & 3) * 8)) & 255);
        }
        return out;
    }

    /**
     * Raises words to key.exponent modulo key.modulus; the input may not have more words than the
     * modulus.
     */
    public int[] modPowKey(RsaKey key, int[] words) throws ParseException {
        BigIntOps ops = new BigIntOps();
        if (words.length > key.modulusLength) {
            throw new ParseException(BigIntOps.decode("") + words.length + StringDecoder.decode("") + key.modulusLength);
        }
        return ops.modPow(words, words.length, key.exponent, key.exponent.length, key.modulus, key.modulus.length);
    }

    public int[] checkedModPowKey(RsaKey key, int[] words) throws ParseException {
        if (words.length > key.modulusLength) {
            throw new ParseException(BigIntOps.decode(""));
        }
        return modPowKey(key, words);
    }

    /**
     * Works in Chinese-remainder shape: the input is reduced and exponentiated separately modulo D
     * (exponent F) and modulo E (exponent G), and the two results are recombined through H and E.
     */
    public int[] modPowCrt(KeyParams params, int[] words) throws ParseException {
        BigIntOps ops = new BigIntOps();
        if (words.length > params.countA) {
            throw new ParseException(BigIntOps.decode("") + words.length);
        }
        // If any of the G, C or A parts is empty, the method falls back to a single exponentiation
        // with coefficientsC over coefficientsA.
        if (params.countG == 0 || params.countC == 0 || params.countA == 0) {
            return ops.modPowPlain(words, params.coefficientsC, params.coefficientsA);
        }
        // Each reduction starts from a fresh copy of words, refilled before the second one, so the
        // caller's array is never handed to multiplyMod.
        int[] copy = new int[words.length];
        System.arraycopy(words, 0, copy, 0, words.length);
        int[] reducedP = ops.multiplyMod(copy, copy.length, params.coefficientsD, params.countD);
        int[] powP = ops.modPow(reducedP, reducedP.length, params.coefficientsF, params.countF, params.coefficientsD, params.countD);
        System.arraycopy(words, 0, copy, 0, words.length);
        int[] reducedQ = ops.multiplyMod(copy, copy.length, params.coefficientsE, params.countE);
        int[] powQ = ops.modPow(reducedQ, reducedQ.length, params.coefficientsG, params.countG, params.coefficientsE, params.countE);
        // The helpers leave their results in the scratch arrays ops.workA and ops.workB and return
        // only the used length, so each step must read the array that the step before it wrote.
        int i = ops.subtractLength(powP, powP.length, params.coefficientsD, params.countD);
        int i2 = ops.subtract(ops.workA, i, powQ, powQ.length);
        if (ops.compareMag(ops.workB, i2, params.coefficientsD, params.countD) > 0) {
            i2 = ops.subtract(ops.workB, i2, params.coefficientsD, params.countD);
        }
        int[] product = ops.multiplyRaw(ops.workB, i2, params.coefficientsH, params.countH);
        int[] reducedProduct = ops.multiplyMod(product, product.length, params.coefficientsD, params.countD);
        int[] scaled = ops.multiplyRaw(reducedProduct, reducedProduct.length, params.coefficientsE, params.countE);
        int i3 = ops.subtractLength(powQ, powQ.length, scaled, scaled.length);
        int[] result = new int[i3];
        System.arraycopy(ops.workA, 0, result, 0, i3);
        return result;
    }

    public int[] checkedModPowCrt(KeyParams params, int[] words) throws ParseException {
        if (words.length > params.countA) {
            throw new ParseException(StringDecoder.decode("") + words.length);
        }
        return modPowCrt(params, words);
    }

    /**
     * Builds a type 1 block of i bytes: 0x01, 0xFF fill, 0x00, then the 35-byte DigestInfo of bs.
     * Callers pass one less than the modulus length, so no leading zero byte is included.
     */
    public byte[] oaepEncode(byte[] bs, int i) throws ParseException {
        // DER prefix of a SHA-1 DigestInfo
        byte[] prefix = new byte[15];
        prefix[0] = 48;
        prefix[1] = 33;
        prefix[2] = 48;
        prefix[3] = 9;
        prefix[4] = 6;
        prefix[5] = 5;
        prefix[6] = 43;
        prefix[7] = 14;
        prefix[8] = 3;
        prefix[9] = 2;
        prefix[10] = 26;
        prefix[11] = 5;
        prefix[12] = 0;
        prefix[13] = 4;
        prefix[14] = 20;
        Sha1Digest sha1 = new Sha1Digest();
        byte[] hash = new byte[20];
        sha1.update(bs, 0, bs.length);
        sha1.finish(hash, 0);
        byte[] digestInfo = new byte[35];
        System.arraycopy(prefix, 0, digestInfo, 0, 15);
        System.arraycopy(hash, 0, digestInfo, 15, 20);
        // i must be at least 45; e.g. i = 127 gives 127 - 35 - 2 = 90 fill bytes.
        if (i < digestInfo.length + 10) {
            throw new ParseException(StringDecoder.decode("") + i);
        }
        byte[] padding = new byte[(i - digestInfo.length) - 2];
        for (int i1 = 0; i1 < padding.length; i1++) {
            padding[i1] = -1;
        }
        byte[] block = new byte[i];
        block[0] = 1;
        System.arraycopy(padding, 0, block, 1, padding.length);
        int i2 = 1 + padding.length;
        block[i2] = 0;
        System.arraycopy(digestInfo, 0, block, i2 + 1, digestInfo.length);
        return block;
    }

    /**
     * The signature must be exactly the modulus byte length i. It is raised to key.exponent, cut
     * to i - 1 bytes, and compared with the type 1 block expected for bs; the compare result is
     * returned unchanged.
     */
    public int pkcs1Verify(RsaKey key, byte[] bs, byte[] bs2) throws ParseException {
        int i = BigIntOps.byteLength(key.modulus, key.modulusLength);
        if (bs2.length != i) {
            throw new ParseException(BigIntOps.decode(""));
        }
        int[] words = checkedModPowKey(key, toWords(bs2));
        byte[] decoded = toBytes(words, i - 1);
        byte[] expected = oaepEncode(bs, i - 1);
        BerCodec ber = new BerCodec();
        return ber.compare(decoded, expected);
    }

    /**
     * Builds a type 2 block of i bytes: 0x02, random fill, 0x00, then bs. The message may be at
     * most i - 10 bytes, which leaves at least 8 fill bytes; e.g. i = 127 with 20 bytes gives 105
     * fill bytes.
     */
    public byte[] padRandom(byte[] bs, int i) throws ParseException {
        int i1 = bs.length;
        if (i1 > i - 10) {
            throw new ParseException(StringDecoder.decode("") + i1 + BigIntOps.decode("") + i);
        }
        int i2 = (i - i1) - 2;
        KeyStream keyStream = new KeyStream((short) 1);
        byte[] padding = keyStream.nextBytes(i2);
        // unpadMessage would read a zero fill byte as the separator, so each zero is redrawn until
        // it is nonzero.
        for (int i3 = 0; i3 < i2; i3++) {
            if (padding[i3] == 0) {
                do {
                    padding[i3] = keyStream.nextBytes(1)[0];
                } while (padding[i3] == 0);
            }
        }
        byte[] block = new byte[i];
        block[0] = 2;
        System.arraycopy(padding, 0, block, 1, i2);
        int i4 = 1 + i2;
        block[i4] = 0;
        System.arraycopy(bs, 0, block, i4 + 1, i1);
        return block;
    }

    /**
     * Accepts a block that starts with 0x02 or with 0x00 0x02, and returns the bytes after the
     * first zero byte that follows the fill.
     */
    public byte[] unpadMessage(byte[] bs) throws ParseException {
        int i = 0;
        if (bs.length < 10) {
            throw new ParseException(StringDecoder.decode(""));
        }
        int j = bs[0];
        int i1;
        if (j == 2) {
            i1 = 1;
        } else {
            if (bs[0] != 0 || bs[1] != 2) {
                throw new ParseException(BigIntOps.decode("") + bs[0]);
            }
            i1 = 2;
        }
        // i counts the scanned fill bytes; if it reaches bs.length - 2 with no zero byte found,
        // there is no separator and the method throws.
        while (i < (bs.length - 2)) {
            int k = bs[i1];
            i1++;
            if (k == 0) {
                break;
            }
            i++;
        }
        if (i == bs.length - 2) {
            throw new ParseException(StringDecoder.decode(""));
        }
        // A separator found too early, with i1 under 8, is rejected, which enforces a minimum fill
        // length.
        if (i1 < 8) {
            throw new ParseException(BigIntOps.decode(""));
        }
        byte[] message = new byte[bs.length - i1];
        System.arraycopy(bs, i1, message, 0, bs.length - i1);
        return message;
    }

    /**
     * The input must be exactly the byte length of coefficientsA. After modPowCrt only i - 1 bytes
     * are read back, and then the type 2 padding is stripped.
     */
    public byte[] pkcs1Decrypt(KeyParams params, byte[] bs) throws ParseException {
        int i = BigIntOps.byteLength(params.coefficientsA, params.countA);
        if (i != bs.length) {
            throw new ParseException(StringDecoder.decode(""));
        }
        int[] words = modPowCrt(params, toWords(bs));
        return unpadMessage(toBytes(words, i - 1));
    }

    /**
     * Puts the SHA-1 hash of bs into a type 1 block one byte shorter than the coefficientsA
     * length, runs it through checkedModPowCrt, and writes the result at the full length i.
     */
    public byte[] pkcs1Encrypt(KeyParams params, byte[] bs) throws ParseException {
        int i = BigIntOps.byteLength(params.coefficientsA, params.countA);
        return toBytes(checkedModPowCrt(params, toWords(oaepEncode(bs, i - 1))), i);
    }

    public byte[] rsaEncrypt(RsaKey key, byte[] bs) throws ParseException {
        return pkcs1Encrypt(key, bs);
    }

    public byte[] rsaDecrypt(KeyParams params, byte[] bs) throws ParseException {
        return pkcs1Decrypt(params, bs);
    }

    /**
     * Pads bs to one byte under the modulus length, exponentiates with key.exponent, and writes
     * output at the modulus length.
     */
    public byte[] pkcs1Encrypt(RsaKey key, byte[] bs) throws ParseException {
        int i = BigIntOps.byteLength(key.modulus, key.modulusLength);
        return toBytes(modPowKey(key, toWords(padRandom(bs, i - 1))), i);
    }

    /**
     * Parses the certificate and passes message, the certificate's getBytesH2 data and signature
     * to the native verifier; algo is 2 or 20 when signatureAlgorithm matches the first or the
     * second compared name, and 0 otherwise.
     */
    public static int verify(byte[] message, byte[] signature, byte[] certData) throws Exception {
        CertInfo x509 = new CertInfo(certData);
        byte[] recovered = x509.getBytesH2();
        // algorithm id handed to the native verifier
        int algo = x509.signatureAlgorithm.equals("") ? 2 : x509.signatureAlgorithm.equals("") ? 20 : 0;
        int rc = KSNative.nativePkcs1Verify(message, message.length, recovered, recovered.length, signature, signature.length, algo);
        // Zero and positive codes go back to the caller as they are, and only negative codes
        // throw.
        if (rc < 0) {
            throw new Exception(BigIntOps.decode("") + rc);
        }
        return rc;
    }
}
