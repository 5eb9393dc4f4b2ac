package com.dalleria.mvaccine.crypto;

public class EnvelopeCipher {
    public int cipherAlgorithm;
    public int contentType;
    public int iterations;
    public BerCodec codec;
    public int mode;
    public byte[] params;
    public byte[] salt;

    public byte[] decryptContent(byte[] data, int offset, byte[] key) throws ParseException {
        CertData parsed = this.codec.parseOctetString(data, offset);
        byte[] encryptedData = parsed.data;
        int consumed = parsed.entryCount;
        int alg = this.cipherAlgorithm;
        // Algorithm 13 decrypts with the parsed cipher parameters and mode; 4 and 15 use the default cipher.
        if (alg != 4 && alg != 0xf) {
            if (alg != 0xd) {
                throw new ParseException(BerCodec.decodeString(""));
            } else {
                DebugLog.logTagged(BerCodec.decodeString(""), RsaKey.decodeString(""));
                SymmetricCipher cipher = new SymmetricCipher(this.params);
                cipher.setMode(this.mode);
                return cipher.decryptWithMode(encryptedData, key, this.salt, this.iterations);
            }
        } else {
            DebugLog.logTagged(BerCodec.decodeString(""), RsaKey.decodeString(""));
            SymmetricCipher cipher = new SymmetricCipher();
            cipher.setMode(this.cipherAlgorithm);
            return cipher.decrypt(encryptedData, key, this.salt, this.iterations);
        }
    }

    public int parseCipherParams(byte[] data, int offset) throws ParseException {
        CertData seqResult = this.codec.parseSequence(data, offset);
        int pos = offset + seqResult.entryCount;
        CertData oidResult = this.codec.parseObjectIdentifier(data, pos);
        byte[] oidBytes = oidResult.data;
        pos += oidResult.entryCount;
        if (this.codec.compareRegion(oidBytes, 0, Asn1Oids.emptyBytes29, 2, oidBytes.length) == 0) {
            this.mode = 4;
        } else {
            if (this.codec.compareRegion(oidBytes, 0, Asn1Oids.emptyBytes30, 2, oidBytes.length) != 0) {
                throw new ParseException(RsaKey.decodeString(""));
            }
            this.mode = 0xf;
        }
        CertData octetResult = this.codec.parseOctetString(data, pos);
        this.params = octetResult.data;
        pos += octetResult.entryCount;
        return pos - offset;
    }

    public int parseCipherSelector(byte[] data, int offset) throws ParseException {
        CertData seqResult = this.codec.parseSequence(data, offset);
        int pos = offset + seqResult.entryCount;
        CertData oidResult = this.codec.parseObjectIdentifier(data, pos);
        byte[] oidBytes = oidResult.data;
        pos += oidResult.entryCount;
        if (this.codec.compareRegion(oidBytes, 0, Asn1Oids.emptyBytes32, 2, oidBytes.length) == 0) {
            this.cipherAlgorithm = 0xd;
            int consumed = parseEncryptionInfo(data, pos);
            pos += consumed;
        } else if (this.codec.compareRegion(oidBytes, 0, Asn1Oids.emptyBytes29, 2, oidBytes.length) == 0) {
            this.cipherAlgorithm = 4;
            int consumed = parseContent(data, pos);
            pos += consumed;
        } else if (this.codec.compareRegion(oidBytes, 0, Asn1Oids.emptyBytes30, 2, oidBytes.length) != 0) {
            throw new ParseException(BerCodec.decodeString(""));
        } else {
            this.cipherAlgorithm = 0xf;
            int consumed = parseContent(data, pos);
            pos += consumed;
        }
        return pos - offset;
    }

    public byte[] buildEncryptionInfo() throws ParseException {
        byte[] oidTlv = Asn1Oids.emptyBytes30;
        byte[] headerTlv = buildEncryptedHeader();
        byte[] combined = new byte[oidTlv.length + headerTlv.length];
        System.arraycopy(oidTlv, 0, combined, 0, oidTlv.length);
        System.arraycopy(headerTlv, 0, combined, oidTlv.length, headerTlv.length);
        return this.codec.wrapSequence(combined);
    }

    public int parseEncryptionInfo(byte[] data, int offset) throws ParseException {
        CertData seqResult = this.codec.parseSequence(data, offset);
        int pos = offset + seqResult.entryCount;
        int consumed = parseKdfParams(data, pos);
        pos += consumed;
        consumed = parseCipherParams(data, pos);
        pos += consumed;
        return pos - offset;
    }

    public int parseKdfParams(byte[] data, int offset) throws ParseException {
        CertData seqResult = this.codec.parseSequence(data, offset);
        int pos = offset + seqResult.entryCount;
        CertData oidResult = this.codec.parseObjectIdentifier(data, pos);
        byte[] oidBytes = oidResult.data;
        pos += oidResult.entryCount;
        if (this.codec.compareRegion(oidBytes, 0, Asn1Oids.emptyBytes31, 2, oidBytes.length) == 0) {
            this.contentType = 12;
            int consumed = parseContent(data, pos);
            pos += consumed;
            return pos - offset;
        }
        throw new ParseException(RsaKey.decodeString(""));
    }

    public byte[] buildEncryptedHeader() throws ParseException {
        KeyStream ks = new KeyStream();
        this.salt = ks.randomBytes(8);
        byte[] saltTlv = this.codec.wrapOctetString(this.salt);
        byte[] iterTlv = this.codec.encodeIntegerBytes(this.iterations);
        byte[] combined = new byte[saltTlv.length + iterTlv.length];
        System.arraycopy(saltTlv, 0, combined, 0, saltTlv.length);
        System.arraycopy(iterTlv, 0, combined, saltTlv.length, iterTlv.length);
        return this.codec.wrapSequence(combined);
    }

    public int parseContent(byte[] data, int offset) throws ParseException {
        CertData seqResult = this.codec.parseSequence(data, offset);
        int pos = offset + seqResult.entryCount;
        CertData octetResult = this.codec.parseOctetString(data, pos);
        this.salt = octetResult.data;
        pos += octetResult.entryCount;
        CertData intResult = this.codec.parseInteger(data, pos);
        this.iterations = intResult.offset;
        pos += intResult.entryCount;
        return pos - offset;
    }

    public SignedPayload unwrapPayload(byte[] data, byte[] key) throws ParseException {
        CertData seqResult = this.codec.parseSequence(data, 0);
        int pos = 0 + seqResult.entryCount;
        int consumed = parseCipherSelector(data, pos);
        pos += consumed;
        byte[] decrypted = decryptContent(data, pos, key);
        if (decrypted == null) {
            DebugLog.logTagged(BerCodec.decodeString(""), RsaKey.decodeString(""));
            return null;
        }
        return new SignedPayload(decrypted);
    }

    public SignedPayload parseSignedPayload(byte[] data, byte[] key) throws ParseException {
        return unwrapPayload(data, key);
    }

    // re-encrypts the content of an opened key file under another password
    public byte[] decryptContent(byte[] data, byte[] key, byte[] extra) throws ParseException {
        return buildEncryptedEnvelope(data, key, extra);
    }

    public byte[] buildEncryptedEnvelope(byte[] data, byte[] key, byte[] extra) throws ParseException {
        byte[] encryptionInfo = buildEncryptionInfo();
        SignedPayload sp = new SignedPayload();
        byte[] signed = sp.buildSignedPayload(data, extra);
        byte[] encrypted = encryptContent(signed, key);
        byte[] combined = new byte[encryptionInfo.length + encrypted.length];
        System.arraycopy(encryptionInfo, 0, combined, 0, encryptionInfo.length);
        System.arraycopy(encrypted, 0, combined, encryptionInfo.length, encrypted.length);
        return this.codec.wrapSequence(combined);
    }

    public byte[] encryptContent(byte[] data, byte[] key) throws ParseException {
        SymmetricCipher cipher = new SymmetricCipher();
        byte[] encrypted = cipher.encrypt(data, key, this.salt, this.iterations);
        return this.codec.wrapOctetString(encrypted);
    }

    public int getCipherAlgorithm() {
        return this.cipherAlgorithm;
    }

    public void setCipherAlgorithm(int alg) {
        this.cipherAlgorithm = alg;
    }

    public EnvelopeCipher() {
        this.codec = new BerCodec();
        this.cipherAlgorithm = 15;
        this.iterations = 1024;
    }
}
