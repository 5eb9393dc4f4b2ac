package com.dalleria.mvaccine.crypto;

/**
 * PKCS#7-style envelope encrypt/decrypt and DER signing utility.
 */
public class EnvelopeCrypto {

    private static KeyParams decryptionKey;

    SignedPayload info;

    public byte[] output;

    public long elapsedMillis = 0L;

    public BerCodec codec = new BerCodec();

    private byte[] iv = null;

    private byte[] nonce = null;

    // controls whether the certificate block is included in assemblePayload
    int enabled = 1;

    /**
     * Applies the RSA key stored as raw bytes to {@code ciphertext}
     * and wraps the result in an ASN.1 OCTET STRING.
     */
    public byte[] decryptWithKey(byte[] ciphertext, byte[] keyBytes) throws ParseException {
        KeyParams privateKey = new KeyParams(keyBytes);
        RsaCodec rsa = new RsaCodec();
        byte[] plain = rsa.pkcs1Decrypt(privateKey, ciphertext);
        return this.codec.wrapOctetString(plain);
    }

    /**
     * Parse the ASN.1 header of the record at {@code offset} and return
     * the total byte length of that record (header + content).
     */
    public int measureRecord(byte[] data, int offset) throws ParseException {
        CertData certData = this.codec.parseSequence(data, offset);
        return (certData.entryCount + offset + certData.serialLength) - offset;
    }

    /**
     * Processes {@code plaintext} with the bytes of {@code inputKeyStr}, records the elapsed
     * time and the resulting SignedPayload, then builds the signed ContentInfo.
     */
    public byte[] encrypt(byte[] certBytes, byte[] sessionKey, byte[] plaintext,
                          String inputKeyStr) throws ParseException {
        byte[] strBytes = inputKeyStr.getBytes();

        if (certBytes == null) {
            throw new ParseException(RsaKey.getString(""));
        }
        if (sessionKey == null) {
            throw new ParseException(BigIntOps.getString(""));
        }
        if (plaintext == null) {
            throw new ParseException(RsaKey.getString(""));
        }

        CertVerifier hasher = new CertVerifier();
        long startMs = System.currentTimeMillis();
        byte[] signature = hasher.processData(plaintext, strBytes);
        this.elapsedMillis = System.currentTimeMillis() - startMs;

        this.info = hasher.getLastResult();
        return wrapSignedData(certBytes, sessionKey, signature);
    }

    /**
     * Build the enveloped content: version 0 + recipient infos for {@code certBytes}
     * + encrypted {@code content}.
     */
    public byte[] sealPayload(byte[] content, byte[] certBytes) throws ParseException {
        byte[] versionBlock   = encodeVersion(0);
        byte[] recipientInfos = buildRecipientInfos(certBytes);
        byte[] encryptedData  = buildEncryptedContentInfo(content);
        byte[] result = new byte[versionBlock.length + recipientInfos.length + encryptedData.length];
        System.arraycopy(versionBlock, 0, result, 0, versionBlock.length);
        int cursor = versionBlock.length;
        System.arraycopy(recipientInfos, 0, result, cursor, recipientInfos.length);
        cursor += recipientInfos.length;
        System.arraycopy(encryptedData, 0, result, cursor, encryptedData.length);
        return this.codec.wrapSequence(result);
    }

    /**
     * Build the signed content: version 1 + digest algorithms + data content
     * + optional certificate block + signer infos.
     */
    public byte[] assemblePayload(byte[] content, byte[] certBytes, byte[] keyData) throws ParseException {
        byte[] versionBlock     = getVersionHeader();
        byte[] digestAlgorithms = buildDigestAlgorithms();
        byte[] dataContent      = buildDataContent(content);

        byte[] certBlock;
        int certLen;
        if (this.enabled != 0) {
            certBlock = this.codec.wrapContextSpecific(certBytes, (byte) 0);
            certLen = certBlock.length;
        } else {
            certBlock = null;
            certLen = 0;
        }

        byte[] signerInfos = buildSignerInfos(content, certBytes, keyData);
        int totalLen = versionBlock.length + digestAlgorithms.length + dataContent.length
                + certLen + signerInfos.length;

        int cursor = 0;
        byte[] block = new byte[totalLen];
        System.arraycopy(versionBlock, 0, block, cursor, versionBlock.length);
        cursor += versionBlock.length;
        System.arraycopy(digestAlgorithms, 0, block, cursor, digestAlgorithms.length);
        cursor += digestAlgorithms.length;
        System.arraycopy(dataContent, 0, block, cursor, dataContent.length);
        cursor += dataContent.length;
        if (certLen != 0) {
            System.arraycopy(certBlock, 0, block, cursor, certBlock.length);
            cursor += certLen;
        }
        System.arraycopy(signerInfos, 0, block, cursor, signerInfos.length);

        return this.codec.wrapSequence(block);
    }

    /**
     * Validate that the INTEGER at {@code offset} equals {@code expected}.
     * Returns the number of bytes consumed.
     */
    public int checkTagValue(byte[] raw, int offset, int expected) throws ParseException {
        CertData certData = this.codec.parseInteger(raw, offset);
        if (certData.intValue != expected) {
            throw new ParseException(BigIntOps.getString(""));
        }
        return certData.entryCount + offset - offset;
    }

    public int skipInteger(byte[] data, int offset) throws ParseException {
        return this.codec.parseInteger(data, offset).entryCount + offset - offset;
    }

    /**
     * Build a signer info: version 1 + issuer/serial of {@code certBytes} + digest algorithm
     * + encryption algorithm + {@code content} processed with {@code keyData}.
     */
    public byte[] buildSignerInfo(byte[] content, byte[] certBytes, byte[] keyData) throws ParseException {
        byte[] versionBlock        = getVersionHeader();
        byte[] issuerAndSerial     = buildIssuerAndSerial(certBytes);
        byte[] digestAlgorithm     = Asn1Oids.digestAlgorithm;
        byte[] encryptionAlgorithm = Asn1Oids.rsaEncryptionAlgorithm;
        byte[] signature           = decryptWithKey(content, keyData);

        int totalLen = versionBlock.length + issuerAndSerial.length + digestAlgorithm.length
                + encryptionAlgorithm.length + signature.length;
        int cursor = 0;
        byte[] block = new byte[totalLen];
        System.arraycopy(versionBlock, 0, block, cursor, versionBlock.length);
        cursor += versionBlock.length;
        System.arraycopy(issuerAndSerial, 0, block, cursor, issuerAndSerial.length);
        cursor += issuerAndSerial.length;
        System.arraycopy(digestAlgorithm, 0, block, cursor, digestAlgorithm.length);
        cursor += digestAlgorithm.length;
        System.arraycopy(encryptionAlgorithm, 0, block, cursor, encryptionAlgorithm.length);
        cursor += encryptionAlgorithm.length;
        System.arraycopy(signature, 0, block, cursor, signature.length);
        return this.codec.wrapSequence(block);
    }

    /**
     * Generates a fresh 16-byte content key, encrypts it with the public key of
     * {@code certBytes} and returns it as an OCTET STRING.
     */
    public byte[] encryptPayload(byte[] certBytes) throws ParseException {
        this.iv = new KeyStream().randomBytes(16);
        CertInfo unwrapped = new CertInfo(certBytes);
        RsaKey key = unwrapped.getPublicKey();
        RsaCodec codec = new RsaCodec();
        byte[] payload = codec.rsaEncrypt(key, this.iv);
        return this.codec.wrapOctetString(payload);
    }

    /**
     * Build a recipient info: version 0 + issuer/serial + key encryption algorithm
     * + encrypted content key.
     */
    public byte[] buildRecipientInfo(byte[] certBytes) throws ParseException {
        byte[] versionBlock    = encodeVersion(0);
        byte[] issuerAndSerial = buildIssuerAndSerial(certBytes);
        byte[] keyAlgorithm    = Asn1Oids.rsaEncryptionAlgorithm;
        byte[] encryptedKey    = encryptPayload(certBytes);

        int totalLen = versionBlock.length + issuerAndSerial.length + keyAlgorithm.length + encryptedKey.length;
        int cursor = 0;
        byte[] out = new byte[totalLen];
        System.arraycopy(versionBlock, 0, out, cursor, versionBlock.length);
        cursor += versionBlock.length;
        System.arraycopy(issuerAndSerial, 0, out, cursor, issuerAndSerial.length);
        cursor += issuerAndSerial.length;
        System.arraycopy(keyAlgorithm, 0, out, cursor, keyAlgorithm.length);
        cursor += keyAlgorithm.length;
        System.arraycopy(encryptedKey, 0, out, cursor, encryptedKey.length);
        return this.codec.wrapSequence(out);
    }

    /**
     * Validate the top-level enveloped ContentInfo, parse its content and
     * return the decrypted data.
     */
    public byte[] parseResult(byte[] data) throws ParseException {
        int pos = this.codec.parseSequence(data, 0).entryCount + 0;
        pos += checkEnvelopedOid(data, pos);

        CertData certData = this.codec.parseContextTag(data, pos);
        if (certData.endOffset != 0) {
            throw new ParseException(RsaKey.getString(""));
        }

        parseEnvelopedData(data, pos + certData.entryCount);
        return this.output;
    }

    /**
     * Wrap the signed content as the [0] content of a ContentInfo
     * with the signed-data content type and return the outer SEQUENCE.
     */
    public byte[] wrapSignedData(byte[] content, byte[] certBytes, byte[] keyData) throws ParseException {
        byte[] contentType  = Asn1Oids.signedDataOid;
        byte[] signedData   = assemblePayload(content, certBytes, keyData);
        byte[] envelopeData = this.codec.wrapContextSpecific(signedData, (byte) 0);

        byte[] block = new byte[contentType.length + envelopeData.length];
        System.arraycopy(contentType, 0, block, 0, contentType.length);
        System.arraycopy(envelopeData, 0, block, contentType.length, envelopeData.length);

        return this.codec.wrapSequence(block);
    }

    /** Parse the enveloped content: version 0, recipient infos and encrypted content info. */
    public int parseEnvelopedData(byte[] data, int offset) throws ParseException {
        int pos = this.codec.parseSequence(data, offset).entryCount + offset;
        pos += checkTagValue(data, pos, 0);
        pos += parseRecipientInfos(data, pos);
        return pos + parseEncryptedContentInfo(data, pos) - offset;
    }

    /** Build the issuer and serial number SEQUENCE of a certificate. */
    public byte[] buildIssuerAndSerial(byte[] data) throws ParseException {
        CertInfo cert = new CertInfo(data);
        byte[] issuerDer = cert.getIssuer();
        byte[] serialDer = cert.getSerialNumber();
        byte[] block = new byte[issuerDer.length + serialDer.length];
        System.arraycopy(issuerDer, 0, block, 0,                issuerDer.length);
        System.arraycopy(serialDer, 0, block, issuerDer.length, serialDer.length);
        return this.codec.wrapSequence(block);
    }

    /**
     * Wrap the enveloped content as the [0] content of a ContentInfo
     * with the enveloped-data content type and return the outer SEQUENCE.
     */
    public byte[] wrapEnvelopedData(byte[] content, byte[] certBytes) throws ParseException {
        if (content == null) {
            throw new ParseException(RsaKey.getString(""));
        }
        if (certBytes == null) {
            throw new ParseException(BigIntOps.getString(""));
        }
        byte[] contentType = Asn1Oids.envelopedDataOid;
        byte[] envelope    = sealPayload(content, certBytes);
        byte[] wrapped     = this.codec.wrapContextSpecific(envelope, (byte) 0);
        byte[] block = new byte[contentType.length + wrapped.length];
        System.arraycopy(contentType, 0, block, 0, contentType.length);
        System.arraycopy(wrapped, 0, block, contentType.length, wrapped.length);
        return this.codec.wrapSequence(block);
    }

    /** Build the digest algorithms SET: tag 0x31 with a fixed length of 11. */
    public byte[] buildDigestAlgorithms() {
        byte[] digestAlgorithm = Asn1Oids.digestAlgorithm;
        byte[] block = new byte[digestAlgorithm.length + 2];
        block[0] = 49;
        block[1] = 11;
        System.arraycopy(digestAlgorithm, 0, block, 2, digestAlgorithm.length);
        return block;
    }

    /** Parse the recipient infos SET. */
    public int parseRecipientInfos(byte[] data, int offset) throws ParseException {
        int pos = this.codec.parseSet(data, offset).entryCount + offset;
        return pos + parseRecipientInfo(data, pos) - offset;
    }

    /** Build the data ContentInfo holding {@code content} as an OCTET STRING. */
    public byte[] buildDataContent(byte[] content) {
        byte[] contentType = Asn1Oids.dataOid;
        byte[] octets      = this.codec.wrapOctetString(content);
        byte[] wrapped     = this.codec.wrapContextSpecific(octets, (byte) 0);
        byte[] block = new byte[contentType.length + wrapped.length];
        System.arraycopy(contentType, 0, block, 0, contentType.length);
        System.arraycopy(wrapped, 0, block, contentType.length, wrapped.length);
        return this.codec.wrapSequence(block);
    }

    public byte[] buildRecipientInfos(byte[] certBytes) throws ParseException {
        return this.codec.wrapSet(buildRecipientInfo(certBytes));
    }

    /** Check that the enveloped-data content type is at {@code offset}. */
    public int checkEnvelopedOid(byte[] raw, int offset) throws ParseException {
        if (this.codec.matchBytes(raw, offset, Asn1Oids.envelopedDataOid, 0, Asn1Oids.envelopedDataOid.length) != 0) {
            throw new ParseException(RsaKey.getString(""));
        }
        return Asn1Oids.envelopedDataOid.length + offset - offset;
    }

    /** Parse one recipient info and decrypt the content key it carries. */
    public int parseRecipientInfo(byte[] data, int offset) throws ParseException {
        int pos = this.codec.parseSequence(data, offset).entryCount + offset;
        pos += checkTagValue(data, pos, 0);
        pos += measureRecord(data, pos);
        if (this.codec.matchBytes(data, pos, Asn1Oids.rsaEncryptionAlgorithm, 0,
                Asn1Oids.rsaEncryptionAlgorithm.length) != 0) {
            throw new ParseException(BigIntOps.getString(""));
        }
        pos += Asn1Oids.rsaEncryptionAlgorithm.length;
        return pos + parseEncryptedKey(data, pos) - offset;
    }

    public int readInteger(byte[] data, int offset) throws ParseException {
        return this.codec.parseInteger(data, offset).intValue;
    }

    /** Parse the encrypted content key and decrypt it with the loaded key. */
    public int parseEncryptedKey(byte[] data, int offset) throws ParseException {
        CertData certData = this.codec.parseOctetString(data, offset);
        int pos = certData.entryCount + offset;
        if (decryptionKey == null) {
            throw new ParseException(BigIntOps.getString(""));
        }
        this.iv = new RsaCodec().rsaDecrypt(decryptionKey, certData.data);
        return pos - offset;
    }

    /**
     * Load an RSA private key from DER bytes for use in subsequent decrypt operations.
     */
    public void setKey(byte[] keyBytes) throws ParseException {
        decryptionKey = new KeyParams(keyBytes);
    }

    /**
     * Return the version block for version 1 ({@code 02 01 01}).
     */
    public byte[] getVersionHeader() {
        return encodeVersion(1);
    }

    public byte[] buildSignerInfos(byte[] content, byte[] certBytes, byte[] keyData) throws ParseException {
        return this.codec.wrapSet(buildSignerInfo(content, certBytes, keyData));
    }

    // builds the content cipher algorithm identifier with a fresh 16-byte nonce
    public byte[] buildCipherAlgorithm() {
        byte[] algorithmOid = Asn1Oids.cipherOid;
        this.nonce = new KeyStream().randomBytes(16);
        byte[] wrappedNonce = this.codec.wrapOctetString(this.nonce);
        byte[] wrapped = new byte[algorithmOid.length + wrappedNonce.length];
        System.arraycopy(algorithmOid, 0, wrapped, 0,                      algorithmOid.length);
        System.arraycopy(wrappedNonce, 0, wrapped, 0 + algorithmOid.length, wrappedNonce.length);
        return this.codec.wrapSequence(wrapped);
    }

    /**
     * Parse and decrypt the encrypted content block, strip its padding and
     * store the result in {@link #output}.
     */
    public int parseEncryptedContent(byte[] data, int offset) throws ParseException {
        CertData certData = this.codec.parseContextTag(data, offset);
        int pos = certData.entryCount + offset;
        AesCipher aes = new AesCipher();
        byte[] ciphertext = new byte[certData.serialLength];
        System.arraycopy(data, pos, ciphertext, 0, certData.serialLength);
        byte[] plaintext = aes.decrypt(ciphertext, this.nonce, this.iv);
        if (plaintext == null || plaintext.length == 0) {
            throw new ParseException(RsaKey.getString(""));
        }
        int padLen = plaintext[plaintext.length - 1] & 0xFF;
        if (!isValidPadding(plaintext, padLen)) {
            throw new ParseException(RsaKey.getString(""));
        }
        int usedLen = plaintext.length - padLen;
        this.output = new byte[usedLen];
        System.arraycopy(plaintext, 0, this.output, 0, usedLen);
        return pos - offset;
    }

    private static boolean isValidPadding(byte[] plaintext, int padLen) {
        if (padLen < 1 || padLen > 16 || padLen > plaintext.length) {
            return false;
        }
        int diff = 0;
        for (int idx = plaintext.length - padLen; idx < plaintext.length; idx++) {
            diff |= (plaintext[idx] & 0xFF) ^ padLen;
        }
        return diff == 0;
    }

    /** Parse the encrypted content info: content type, cipher algorithm and encrypted content. */
    public int parseEncryptedContentInfo(byte[] data, int offset) throws ParseException {
        int pos = this.codec.parseSequence(data, offset).entryCount + offset;
        if (this.codec.matchBytes(data, pos, Asn1Oids.dataOid, 0, Asn1Oids.dataOid.length) != 0) {
            throw new ParseException(BigIntOps.getString(""));
        }
        pos += Asn1Oids.dataOid.length;
        pos += parseCipherAlgorithm(data, pos);
        return pos + parseEncryptedContent(data, pos) - offset;
    }

    /** Pad {@code content} to a 16-byte multiple, encrypt it and wrap it in an implicit [0] tag. */
    public byte[] encryptContent(byte[] content) throws ParseException {
        int padLen = 16 - content.length % 16;
        int paddedLen = content.length + padLen;
        byte[] padded = new byte[paddedLen];
        System.arraycopy(content, 0, padded, 0, content.length);
        for (int idx = content.length; idx < paddedLen; idx++) {
            padded[idx] = (byte) padLen;
        }
        byte[] ciphertext = new AesCipher().encrypt(padded, this.nonce, this.iv);
        return this.codec.wrapImplicit(ciphertext, (byte) 0);
    }

    /** Build the encrypted content info: content type + cipher algorithm + encrypted content. */
    public byte[] buildEncryptedContentInfo(byte[] content) throws ParseException {
        byte[] contentType     = Asn1Oids.dataOid;
        byte[] cipherAlgorithm = buildCipherAlgorithm();
        byte[] encrypted       = encryptContent(content);
        byte[] block = new byte[contentType.length + cipherAlgorithm.length + encrypted.length];
        System.arraycopy(contentType, 0, block, 0, contentType.length);
        int cursor = contentType.length;
        System.arraycopy(cipherAlgorithm, 0, block, cursor, cipherAlgorithm.length);
        cursor += cipherAlgorithm.length;
        System.arraycopy(encrypted, 0, block, cursor, encrypted.length);
        return this.codec.wrapSequence(block);
    }

    /**
     * Parse the cipher algorithm block ({@code SEQ { OID, OCTET STRING(nonce) }})
     * and store the nonce.
     */
    public int parseCipherAlgorithm(byte[] data, int offset) throws ParseException {
        int pos = this.codec.parseSequence(data, offset).entryCount + offset;
        {
            int cmp = this.codec.matchBytes(data, pos, Asn1Oids.cipherOid, 0, Asn1Oids.cipherOid.length);
            if (cmp != 0) {
                throw new ParseException(BigIntOps.getString(""));
            }
            pos += Asn1Oids.cipherOid.length;
        }
        CertData certData = this.codec.parseOctetString(data, pos);
        pos += certData.entryCount;
        this.nonce = new byte[certData.serialLength];
        System.arraycopy(certData.data, 0, this.nonce, 0, certData.serialLength);
        return pos - offset;
    }

    public SignedPayload getSignedPayload() throws ParseException {
        SignedPayload info = this.info;
        if (info == null) {
            throw new ParseException(RsaKey.getString(""));
        }
        return info;
    }

    /** Re-enable the certificate block (default state). */
    public void enable() {
        this.enabled = 1;
    }

    /** Disable the certificate block in {@link #assemblePayload}. */
    public void disable() {
        this.enabled = 0;
    }

    /**
     * Build a DER INTEGER holding a single version byte.
     *
     * @param version version byte
     * @return 3-byte DER TLV for the INTEGER
     */
    public byte[] encodeVersion(int version) {
        return new byte[]{0x02, 0x01, (byte) version};
    }
}
