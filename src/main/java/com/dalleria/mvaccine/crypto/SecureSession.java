/*
 * Builds outgoing requests and parses server replies for an authentication exchange, and keeps the
 * parsed fields and derived keys in instance state that later calls read. Each request starts with
 * the 21-byte header from buildHeader, is laid out with big-endian length prefixes and is passed
 * through codec.wrap. Each reply is passed through codec.unwrap and checked with inRange before
 * any copy. A typical order is: parse a key block (parseResponseCode or parseKeyBlock) to get
 * secretKey and version, then build a key request (buildKeyRequestN or buildKeyRequestY) that
 * derives the AES key, IV and MAC key from 48 random bytes. After that, encrypted replies are read
 * with handleResponse or parseMessage, and a license request is built from the parsed blobs or
 * public keys. Decryption, encryption and the MAC check use aesKey, aesIv and macKey, which are
 * written only by deriveKeys, so a key request must come first on the same instance.
 */
package com.dalleria.mvaccine.crypto;

import android.content.Context;

import java.io.IOException;

/**
 * Builds and parses the messages of the authentication protocol.
 */
public class SecureSession {

	/**
	 * Set from byte 0 of an encrypted reply in handleResponse or parseMessage; it selects how
	 * parseBody reads the body and how buildLicenseRequest encrypts, with the values -1, 1 to 4
	 * and 17 to 20 handled.
	 */
	protected byte protocolMode;
	/**
	 * Taken from byte 0 of a key block; buildLicenseRequest calls LicenseCipher.encryptV1 when it
	 * is 1 and LicenseCipher.encrypt for any other value.
	 */
	protected byte version;
	/**
	 * Trailing length-prefixed field that parseBody fills in modes 3, 4, 19 and 20.
	 */
	protected byte[] footer;
	/**
	 * Entry count read as one unsigned byte from body offset 2 in modes 17 to 20;
	 * buildLicenseRequest writes it back as the first byte of the multi-part block.
	 */
	protected int blobCount;
	/**
	 * Length-prefixed chunks from parseBody: one entry in modes -1, 1, 2 and 3, and blobCount
	 * entries in modes 17 to 19.
	 */
	protected byte[][] blobs;
	protected int tokenCount;
	/**
	 * Filled by parseResponseCode and parseKeyBlock from the extra section of a key block, one
	 * entry per tokenCount.
	 */
	protected byte[][] tokens;
	/**
	 * Set to -102 only when buildLicenseRequest fails in a cipher call or in key loading, and
	 * returned by getLastError.
	 */
	protected int lastError = 0;
	/**
	 * Paired 20-byte and 32-byte values from modes 4 and 20; buildLicenseRequest uses the 20-byte
	 * entry when keySize is 128 and the 32-byte entry otherwise.
	 */
	protected byte[][] publicKeys20;
	protected byte[][] publicKeys32;
	protected byte[] remoteKey;
	private MessageStrings codec = new MessageStrings();
	/**
	 * Body of a key block; the key requests read secretKey.length, so parseResponseCode or
	 * parseKeyBlock must have set it first.
	 */
	private byte[] secretKey;
	private int bodyLength;
	/**
	 * aesKey, aesIv and macKey are overwritten by each deriveKeys call and shared by encryptAes,
	 * decryptAes and parseSignedResponse.
	 */
	private byte[] aesKey = new byte[16];
	private byte[] aesIv = new byte[16];
	private byte[] macKey = new byte[20];
	private byte[] extraData;
	/**
	 * Last byte of a reply read by parseResponseCode.
	 */
	private byte responseCode;
	private String deviceId;
	private static final int DIGEST_SIZE = 20;
	private static final int KEY_SIZE = 32;
	/**
	 * signature and certificate are set by parseSignedResponse before its MAC comparison.
	 */
	byte[] signature;
	byte[] certificate;
	private static final String EMPTY = "";

	public SecureSession() {
	}

	/**
	 * Passes the context to SimInfo.init; the no-argument constructor skips this step.
	 */
	public SecureSession(Context ctx) {
		SimInfo.init(ctx);
	}

	public SecureSession(String certPath, Context ctx) {
		SimInfo.init(certPath, ctx);
	}

	/**
	 * Byte 0 of the reply is the mode, bytes 1 and 2 are not read, and everything from offset 3 is
	 * decrypted with the derived key and IV.
	 */
	protected void handleResponse(byte[] resp) throws IOException, ParseException {
		byte[] unwrapped = codec.unwrap(resp);
		if (!inRange(unwrapped, 0, 3)) {
			throw new IOException("malformed message");
		}
		byte[] payload = new byte[unwrapped.length - 3];
		DebugLog.logTagged(EMPTY, MessageStrings.text("") + unwrapped);
		System.arraycopy(unwrapped, 3, payload, 0, unwrapped.length - 3);
		// A null result from decryptAes reaches parseBody, which then returns without changing any
		// parsed field.
		byte[] decrypted = decryptAes(payload);
		// The mode is stored before parseBody runs because parseBody branches on it.
		this.protocolMode = (byte) (unwrapped[0] & 255);
		DebugLog.logTagged(EMPTY, BerCodec.text("") + this.protocolMode);
		parseBody(decrypted);
		DebugLog.logTagged(EMPTY, MessageStrings.text("") + decrypted);
	}

	/**
	 * Returns the raw header followed by five zero bytes, and unlike the other builders it does
	 * not pass through codec.wrap.
	 */
	protected byte[] buildPaddedHeader() throws IOException, ParseException {
		byte[] header = buildHeader();
		byte[] result = new byte[header.length + 5];
		System.arraycopy(header, 0, result, 0, header.length);
		return result;
	}

	protected byte[] buildOptionalRequest(String optional) throws IOException, ParseException {
		byte[] header = buildHeader();
		int req_size;
		byte[] req;
		int pos = 0;
		if (optional != null) {
			byte[] optData = optional.getBytes();
			DebugLog.logMessage(BerCodec.text("") + optional);
			DebugLog.logMessage(MessageStrings.text("") + header.length);
			// 23 is the 21-byte header plus a two-byte big-endian length; a 5-byte string in the
			// default charset gives a 28-byte request with 0x00 0x05 at offsets 21 and 22.
			req_size = optData.length + 23;
			req = new byte[req_size];
			System.arraycopy(header, 0, req, 0, header.length);
			pos = 0 + header.length;
			int lowPos = pos + 1;
			req[pos] = (byte) ((optData.length >> 8) & 255);
			req[lowPos] = (byte) (optData.length & 255);
			System.arraycopy(optData, 0, req, lowPos + 1, optData.length);
			DebugLog.logMessage(BerCodec.text("") + optData.length);
			DebugLog.logMessage(MessageStrings.text("") + req.length);
		} else {
			DebugLog.logMessage(BerCodec.text("") + optional);
			DebugLog.logMessage(MessageStrings.text("") + header.length);
			// With no optional string the request is the header plus a zero length field.
			req_size = 23;
			req = new byte[req_size];
			System.arraycopy(header, 0, req, 0, header.length);
			int lenPos = pos + header.length;
			req[lenPos] = (byte) 0;
			req[lenPos + 1] = (byte) 0;
		}
		return codec.wrap(req);
	}

	/**
	 * Layout: header, tag byte 'N', two-byte length of the native block, that block, one length
	 * byte, then the AES-encrypted 20-byte device id.
	 */
	protected byte[] buildKeyRequestN() throws IOException, ParseException {
		byte[] header = buildHeader();
		byte[] rsaEncrypt = null;
		byte[] aesEncrypt = null;
		byte[] random = new KeyStream().randomBytes(48);
		// Must run before encryptAes below, since it fills aesKey and aesIv from the same 48
		// random bytes that go into the native block.
		deriveKeys(random);
		int aesEncryptLen;
		RsaKey SK = new RsaKey(secretKey);
		// A modulusLength of 33 or less gives a 128-byte block, and anything larger gives 256.
		if (SK.modulusLength <= 33) {
			aesEncryptLen = 128;
		} else {
			aesEncryptLen = 256;
		}
		rsaEncrypt = new byte[aesEncryptLen];

		// A nonzero return is only logged, and the request is still assembled from whatever
		// rsaEncrypt holds.
		if (KSNative.nativeEmeEncrypt(rsaEncrypt, secretKey, secretKey.length, random, random.length) != 0) {
			DebugLog.logError(BerCodec.text(""));
		}
		aesEncrypt = encryptAes(buildDeviceId());
		// 24 counts the header, the tag and two length bytes, and 1 is the length byte before the
		// AES block; a 128-byte block with a 32-byte AES block makes 128 + 24 + 1 + 32 = 185
		// bytes.
		int req_size = aesEncryptLen + 24 + 1 + aesEncrypt.length;
		byte[] req = new byte[req_size];
		System.arraycopy(header, 0, req, 0, header.length);
		int pos = header.length;
		int pos2 = pos + 1;
		req[pos] = (byte) 'N';
		int pos3 = pos2 + 1;
		req[pos2] = (byte) ((aesEncryptLen >> 8) & 255);
		int pos4 = pos3 + 1;
		req[pos3] = (byte) (aesEncryptLen & 255);
		System.arraycopy(rsaEncrypt, 0, req, pos4, aesEncryptLen);
		pos4 += aesEncryptLen;
		int pos5 = pos4 + 1;
		// The cast keeps only the low eight bits of the AES block length.
		req[pos4] = (byte) aesEncrypt.length;
		System.arraycopy(aesEncrypt, 0, req, pos5, aesEncrypt.length);
		return codec.wrap(req);
	}

	/**
	 * Checks the last byte first: codes 2 to 7 return -501, -502, -504, -505, -506 or -507 with
	 * only responseCode changed. Any other code falls through and parses the reply as a key block,
	 * and that path returns 0.
	 */
	protected int parseResponseCode(byte[] buffer) throws IOException, ParseException, Exception {
		byte[] unwrapped = codec.unwrap(buffer);
		if (!inRange(unwrapped, 0, 1)) {
			throw new IOException("malformed message");
		}
		DebugLog.logBytes(BerCodec.text(""), unwrapped);
		DebugLog.logMessage(MessageStrings.text("") + (unwrapped.length - 1));
		DebugLog.logMessage(BerCodec.text("") + unwrapped.length);
		this.responseCode = unwrapped[unwrapped.length - 1];
		DebugLog.logMessage(MessageStrings.text("") + this.responseCode);
		switch (this.responseCode) {
			case 2:
				DebugLog.logMessage(BerCodec.text(""));
				return -501;
			case 3:
				DebugLog.logMessage(MessageStrings.text(""));
				return -502;
			case 4:
				DebugLog.logMessage(BerCodec.text(""));
				return -504;
			case 5:
				DebugLog.logMessage(MessageStrings.text(""));
				return -505;
			case 6:
				DebugLog.logMessage(BerCodec.text(""));
				return -506;
			case 7:
				DebugLog.logMessage(MessageStrings.text(""));
				return -507;
		}
		if (!inRange(unwrapped, 0, 3)) {
			throw new IOException("malformed message");
		}
		this.version = unwrapped[0];
		DebugLog.logMessage(BerCodec.text("") + this.version);
		// Bytes 1 and 2 give the secretKey length; 0x01 0x0E means 270 bytes copied from offset 3.
		this.bodyLength = ((unwrapped[1] & 255) << 8) + (unwrapped[2] & 255);
		DebugLog.logMessage(MessageStrings.text("") + this.bodyLength);
		int split = this.bodyLength;
		if (!inRange(unwrapped, 3, split)) {
			throw new IOException("malformed message");
		}
		this.secretKey = new byte[split];
		System.arraycopy(unwrapped, 3, this.secretKey, 0, split);
		int pos = this.bodyLength + 3;
		if (!inRange(unwrapped, pos, 2)) {
			throw new IOException("malformed message");
		}
		// A two-byte length of the extra section follows secretKey; zero sets tokenCount to 0 and
		// leaves extraData and tokens as they were.
		int extraLength = ((unwrapped[pos] & 255) << 8) + (unwrapped[pos + 1] & 255);
		pos += 2;
		DebugLog.logMessage(BerCodec.text("") + extraLength);
		if (extraLength != 0) {
			// A nonzero section needs at least 3 bytes: two for the token count and one that the
			// token copy skips.
			if (extraLength < 3 || !inRange(unwrapped, pos, extraLength)) {
				throw new IOException("malformed message");
			}
			this.extraData = new byte[extraLength];
			System.arraycopy(unwrapped, pos, this.extraData, 0, extraLength);
		} else {
			DebugLog.logMessage(MessageStrings.text(""));
		}
		if (extraLength != 0) {
			this.tokenCount = ((this.extraData[0] & 255) << 8) + (this.extraData[1] & 255);
			this.tokens = new byte[this.tokenCount][];
			byte[] tokenBuf = new byte[extraLength - 3];
			System.arraycopy(this.extraData, 3, tokenBuf, 0, tokenBuf.length);
			int start = 0;
			for (int i = 0; i < this.tokenCount; i++) {
				int end = start;
				int separators = 0;
				// each token ends at its second ';'
				while (separators < 2) {
					if (end >= tokenBuf.length) {
						throw new IOException("malformed message");
					}
					if (tokenBuf[end] == 59) {
						++separators;
					}
					++end;
				}
				// Each token drops the final ';' it scanned; for the text a;b;c;d; and a count of
				// 2, the tokens are a;b and c;d, and running out of text before two separators
				// throws.
				this.tokens[i] = new byte[end - start - 1];
				System.arraycopy(tokenBuf, start, this.tokens[i], 0, this.tokens[i].length);
				start = end;
			}
			return 0;
		}
		this.tokenCount = 0;
		return 0;
	}

	/**
	 * Reads the same layout with the same checks as the tail of parseResponseCode, but has no
	 * status-byte handling and no return value.
	 */
	protected void parseKeyBlock(byte[] buffer) throws IOException, ParseException, Exception {
		byte[] unwrapped = codec.unwrap(buffer);
		DebugLog.logBytes(BerCodec.text(""), unwrapped);
		if (!inRange(unwrapped, 0, 3)) {
			throw new IOException("malformed message");
		}
		this.version = unwrapped[0];
		DebugLog.logMessage(MessageStrings.text("") + unwrapped);
		DebugLog.logMessage(BerCodec.text("") + this.version);
		this.bodyLength = ((unwrapped[1] & 255) << 8) + (unwrapped[2] & 255);
		DebugLog.logMessage(MessageStrings.text("") + this.bodyLength);
		int split = this.bodyLength;
		if (!inRange(unwrapped, 3, split)) {
			throw new IOException("malformed message");
		}
		this.secretKey = new byte[split];
		System.arraycopy(unwrapped, 3, this.secretKey, 0, split);
		int pos = this.bodyLength + 3;
		if (!inRange(unwrapped, pos, 2)) {
			throw new IOException("malformed message");
		}
		// Same rule as in parseResponseCode: zero skips the extra section and sets tokenCount to
		// 0.
		int extraLength = ((unwrapped[pos] & 255) << 8) + (unwrapped[pos + 1] & 255);
		pos += 2;
		DebugLog.logMessage(BerCodec.text("") + extraLength);
		if (extraLength != 0) {
			if (extraLength < 3 || !inRange(unwrapped, pos, extraLength)) {
				throw new IOException("malformed message");
			}
			this.extraData = new byte[extraLength];
			System.arraycopy(unwrapped, pos, this.extraData, 0, extraLength);
		} else {
			DebugLog.logMessage(MessageStrings.text(""));
		}
		if (extraLength != 0) {
			this.tokenCount = ((this.extraData[0] & 255) << 8) + (this.extraData[1] & 255);
			this.tokens = new byte[this.tokenCount][];
			byte[] tokenBuf = new byte[extraLength - 3];
			System.arraycopy(this.extraData, 3, tokenBuf, 0, tokenBuf.length);
			int start = 0;
			for (int i = 0; i < this.tokenCount; i++) {
				int end = start;
				int separators = 0;
				// each token ends at its second ';'
				while (separators < 2) {
					if (end >= tokenBuf.length) {
						throw new IOException("malformed message");
					}
					if (tokenBuf[end] == 59) {
						++separators;
					}
					++end;
				}
				this.tokens[i] = new byte[end - start - 1];
				System.arraycopy(tokenBuf, start, this.tokens[i], 0, this.tokens[i].length);
				start = end;
			}
			return;
		}
		this.tokenCount = 0;
	}

	/**
	 * Wrapped header only, giving the same output as buildPlainRequest and buildRequestHeader.
	 */
	protected byte[] buildSimpleHeader() throws IOException, ParseException {
		byte[] header = buildHeader();
		return codec.wrap(header);
	}

	/**
	 * After two skipped bytes the rest is decrypted and holds a length-prefixed certificate, a
	 * length-prefixed signature, a one-byte MAC length and the MAC; it returns 0 on a matching MAC
	 * and -105 otherwise.
	 */
	protected int parseSignedResponse(byte[] buffer) throws IOException, ParseException, Exception {
		byte[] unwrapped = codec.unwrap(buffer);
		if (!inRange(unwrapped, 0, 2)) {
			throw new IOException("malformed message");
		}
		byte[] payload = new byte[unwrapped.length - 2];
		System.arraycopy(unwrapped, 2, payload, 0, unwrapped.length - 2);
		byte[] decrypted = decryptAes(payload);
		if (!inRange(decrypted, 0, 2)) {
			throw new IOException("malformed message");
		}
		int certLength = ((decrypted[0] & 255) << 8) + (decrypted[1] & 255);
		// The second check makes sure the signature's two length bytes exist before they are read.
		if (!inRange(decrypted, 2, certLength) || !inRange(decrypted, 2 + certLength, 2)) {
			throw new IOException("malformed message");
		}
		this.certificate = new byte[certLength];
		System.arraycopy(decrypted, 2, this.certificate, 0, certLength);
		int pos = 2 + certLength;
		int sigLength = ((decrypted[pos] & 255) << 8) + (decrypted[pos + 1] & 255);
		pos += 2;
		if (!inRange(decrypted, pos, sigLength) || !inRange(decrypted, pos + sigLength, 1)) {
			throw new IOException("malformed message");
		}
		this.signature = new byte[sigLength];
		System.arraycopy(decrypted, pos, this.signature, 0, sigLength);
		pos += sigLength;
		// The MAC length is one unsigned byte, so it is at most 255.
		int macLength = decrypted[pos] & 255;
		if (!inRange(decrypted, pos + 1, macLength)) {
			throw new IOException("malformed message");
		}
		byte[] mac = new byte[macLength];
		System.arraycopy(decrypted, pos + 1, mac, 0, macLength);
		// the MAC covers both length-prefixed fields
		int signedLength = certLength + 2 + 2 + sigLength;
		// For a 300-byte certificate and a 128-byte signature, signed is the first 300 + 2 + 2 +
		// 128 = 432 bytes of decrypted.
		byte[] signed = new byte[signedLength];
		System.arraycopy(decrypted, 0, signed, 0, signedLength);
		// On a mismatch, certificate and signature still hold this reply's values.
		if (!equalBytes(mac, codec.computeMac(macKey, signed))) {
			return -105;
		}
		return 0;
	}

	/**
	 * Encrypts key material chosen by protocolMode, then loads the key file with the password and
	 * builds an AES-encrypted body; on failure it returns null and may set lastError.
	 */
	protected byte[] buildLicenseRequest(String path, byte[] password) throws IOException, ParseException, Exception {
		byte[] header = buildHeader();
		// Both files come from path plus fixed suffixes; the second is parsed as a certificate
		// whose modulus length sets keySize by the same 33-or-less rule as the key requests.
		byte[] keyFile = FileUtils.readBytes(String.valueOf(path) + BerCodec.text(""));
		DebugLog.logBytes(MessageStrings.text(""), keyFile);
		byte[] certFile = FileUtils.readBytes(String.valueOf(path) + BerCodec.text(""));
		int keySize;
		if (new CertificateData(certFile).getPublicKey().modulusLength <= 33) {
			keySize = 128;
		} else {
			keySize = 256;
		}
		byte[] encrypted;
		try {
			DebugLog.logTagged(MessageStrings.text(""), BerCodec.text("") + this.protocolMode);
			DebugLog.logTagged(MessageStrings.text(""), BerCodec.text("") + this.version);
			byte mode = this.protocolMode;
			// Mode -1 sends the key file bytes as they are, with no cipher call.
			if (mode == -1) {
				encrypted = new byte[keyFile.length];
				System.arraycopy(keyFile, 0, encrypted, 0, keyFile.length);
			} else if (mode == 1 || mode == 2 || mode == 3) {
				if (version == 1) {
					encrypted = LicenseCipher.encryptV1(blobs[0], path, password, keySize, false);
				} else {
					encrypted = LicenseCipher.encrypt(blobs[0], path, password, keySize, false);
				}
			} else if (mode == 4) {
				if (version == 1) {
					encrypted = LicenseCipher.encryptV1(keySize == 128 ? publicKeys20[0] : publicKeys32[0], path, password, keySize, true);
				} else {
					encrypted = LicenseCipher.encrypt(keySize == 128 ? publicKeys20[0] : publicKeys32[0], path, password, keySize, true);
				}
			} else {
				switch (mode) {
					case 17:
					case 18:
					case 19: {
						// Modes 17 to 19 encrypt every blob. The result is the count byte and
						// then, for each part, a two-byte length and the part: parts of 130 and 5
						// bytes give total 132 + 7 = 139 and the layout 02, 00 82, 130 bytes, 00
						// 05, 5 bytes.
						byte[][] parts = new byte[blobCount][];
						int total = 0;
						for (int i = 0; i < blobCount; i++) {
							if (version == 1) {
								parts[i] = LicenseCipher.encryptV1(blobs[i], path, password, keySize, false);
							} else {
								parts[i] = LicenseCipher.encrypt(blobs[i], path, password, keySize, false);
							}
							total += parts[i].length + 2;
						}
						encrypted = new byte[total + 1];
						encrypted[0] = (byte) blobCount;
						int pos = 1;
						for (int i = 0; i < blobCount; i++) {
							encrypted[pos++] = (byte) (parts[i].length >>> 8 & 255);
							encrypted[pos++] = (byte) (parts[i].length & 255);
							System.arraycopy(parts[i], 0, encrypted, pos, parts[i].length);
							pos += parts[i].length;
						}
						break;
					}
					case 20: {
						// Same multi-part layout as modes 17 to 19, built from the public key pair
						// at each index.
						byte[][] parts = new byte[blobCount][];
						int total = 0;
						for (int i = 0; i < blobCount; i++) {
							if (version == 1) {
								parts[i] = LicenseCipher.encryptV1(keySize == 128 ? publicKeys20[i] : publicKeys32[i], path, password, keySize, true);
							} else {
								parts[i] = LicenseCipher.encrypt(keySize == 128 ? publicKeys20[i] : publicKeys32[i], path, password, keySize, true);
							}
							total += parts[i].length + 2;
						}
						encrypted = new byte[total + 1];
						encrypted[0] = (byte) blobCount;
						int pos = 1;
						for (int i = 0; i < blobCount; i++) {
							encrypted[pos++] = (byte) (parts[i].length >>> 8 & 255);
							encrypted[pos++] = (byte) (parts[i].length & 255);
							System.arraycopy(parts[i], 0, encrypted, pos, parts[i].length);
							pos += parts[i].length;
						}
						break;
					}
					default:
						// For an unknown mode encrypted stays null; the key is still loaded and
						// the password wiped, then null is returned with lastError unchanged.
						encrypted = null;
						break;
				}
			}
		} catch (Exception e) {
			DebugLog.logTagged(MessageStrings.text(""), BerCodec.text(""));
			lastError = -102;
			return null;
		}
		KeyLoader loader = new KeyLoader();
		try {
			// Runs after the cipher calls, which still need the password; a load failure returns
			// null with lastError -102 before the wipe, while success leaves the caller's array
			// all zeros.
			loader.load(keyFile, password);
			// wipe the caller's password once the key is loaded
			if (password != null && password.length > 0) {
				for (int i = 0; i < password.length; i++) {
					password[i] = 0;
				}
			}
		} catch (Exception e) {
			DebugLog.logTagged(MessageStrings.text(""), BerCodec.text(""));
			lastError = -102;
			return null;
		}
		byte[] keyBytes = loader.keyInfo.encode();
		if (encrypted == null) {
			return null;
		}
		// Body: two-byte length and encrypted data, two-byte length and certificate file, one
		// length byte and the encoded key info.
		byte[] body = new byte[encrypted.length + 2 + 2 + certFile.length + 1 + keyBytes.length];
		body[0] = (byte) (encrypted.length >>> 8 & 255);
		body[1] = (byte) (encrypted.length & 255);
		System.arraycopy(encrypted, 0, body, 2, encrypted.length);
		int pos = 2 + encrypted.length;
		body[pos++] = (byte) (certFile.length >>> 8 & 255);
		body[pos++] = (byte) (certFile.length & 255);
		System.arraycopy(certFile, 0, body, pos, certFile.length);
		pos += certFile.length;
		body[pos] = (byte) (keyBytes.length & 255);
		System.arraycopy(keyBytes, 0, body, pos + 1, keyBytes.length);
		// Uses the derived key and IV, so a key request must already have been built on this
		// instance.
		byte[] encryptedBody = encryptAes(body);
		// 23 is again the 21-byte header plus the two-byte length of the encrypted body.
		byte[] req = new byte[encryptedBody.length + 23];
		System.arraycopy(header, 0, req, 0, header.length);
		int reqPos = header.length;
		req[reqPos] = (byte) (encryptedBody.length >>> 8 & 255);
		req[reqPos + 1] = (byte) (encryptedBody.length & 255);
		System.arraycopy(encryptedBody, 0, req, reqPos + 2, encryptedBody.length);
		return codec.wrap(req);
	}

	/**
	 * Same as buildKeyRequestN except for the tag byte 'Y'; each call draws fresh random bytes and
	 * replaces the derived keys.
	 */
	protected byte[] buildKeyRequestY() throws IOException, ParseException {
		byte[] header = buildHeader();
		byte[] rsaEncrypt = null;
		byte[] aesEncrypt = null;
		byte[] random = new KeyStream().randomBytes(48);
		deriveKeys(random);
		int aesEncryptLen;
		RsaKey SK = new RsaKey(secretKey);
		if (SK.modulusLength <= 33) {
			aesEncryptLen = 128;
		} else {
			aesEncryptLen = 256;
		}
		rsaEncrypt = new byte[aesEncryptLen];

		if (KSNative.nativeEmeEncrypt(rsaEncrypt, secretKey, secretKey.length, random, random.length) != 0) {
			DebugLog.logError(BerCodec.text(""));
		}
		aesEncrypt = encryptAes(buildDeviceId());
		int req_size = aesEncryptLen + 24 + 1 + aesEncrypt.length;
		byte[] req = new byte[req_size];
		System.arraycopy(header, 0, req, 0, header.length);
		int pos = header.length;
		int pos2 = pos + 1;
		req[pos] = (byte) 'Y';
		int pos3 = pos2 + 1;
		req[pos2] = (byte) ((aesEncryptLen >> 8) & 255);
		int pos4 = pos3 + 1;
		req[pos3] = (byte) (aesEncryptLen & 255);
		System.arraycopy(rsaEncrypt, 0, req, pos4, aesEncryptLen);
		pos4 += aesEncryptLen;
		int pos5 = pos4 + 1;
		req[pos4] = (byte) aesEncrypt.length;
		System.arraycopy(aesEncrypt, 0, req, pos5, aesEncrypt.length);
		return codec.wrap(req);
	}

	protected byte[] decodeBytes(byte[] data) throws IOException, ParseException {
		return codec.unwrap(data);
	}

	protected byte[] encodeBytes(byte[] data) throws IOException, ParseException {
		return codec.wrap(data);
	}

	/**
	 * Returns codec.emptyMessage() without touching session state.
	 */
	protected byte[] receiveRaw() throws IOException, ParseException {
		return codec.emptyMessage();
	}

	/**
	 * Returns 0 for an empty array and -1 for any other; a null array throws NullPointerException.
	 */
	public int validateEmpty(byte[] data) throws IOException, ParseException {
		if (data.length == 0) {
			return 0;
		} else {
			return -1;
		}
	}

	protected byte[] buildPlainRequest() throws IOException, ParseException {
		byte[] header = buildHeader();
		return codec.wrap(header);
	}

	/**
	 * Returns codec.readCode(data) unchanged.
	 */
	protected int computeChecksum(byte[] data) throws IOException, ParseException {
		return codec.readCode(data);
	}

	/**
	 * Returns 20 bytes filled with 0x20, with the default-charset bytes of SimInfo.getLineNumber
	 * copied to the front, and stores that string in deviceId. The text is copied only when it is
	 * 10, 11 or 12 bytes long, so a 13-byte value leaves all 20 spaces.
	 */
	private byte[] buildDeviceId() {
		byte[] devIdBytes = (deviceId = SimInfo.getLineNumber()).getBytes();
		byte[] header = new byte[DIGEST_SIZE];
		for (int i = DIGEST_SIZE - 1; i >= 0; i--) {
			header[i] = (byte) 0x20;
		}

		if (devIdBytes.length == 10) {
			System.arraycopy(devIdBytes, 0, header, 0, 10);
		} else if (devIdBytes.length == 11) {
			System.arraycopy(devIdBytes, 0, header, 0, 11);
		} else if (devIdBytes.length == 12) {
			System.arraycopy(devIdBytes, 0, header, 0, 12);
		}

		return header;
	}

	/**
	 * Parses the decrypted message body per protocol mode (1, 2, 3, 4, 17, 18, 19, 20, -1).
	 */
	private void parseBody(byte[] data) {
		// Modes 17 to 20 keep their entry count at byte 2, so their entries start at offset 3.
		int pos = 3;
		int size = 0;
		DebugLog.logTagged(EMPTY, BerCodec.text("") + data);
		// A null body, as from a failed decryption, returns here with every parsed field left as
		// it was.
		if (data == null) {
			return;
		}
		// Each failed bounds check below returns quietly, possibly after some arrays were already
		// replaced; in mode 17 a truncated second entry leaves blobs[1] null.
		if (protocolMode == -1) {
			if (!inRange(data, 0, 2)) {
				return;
			}
			blobs = new byte[1][];
			size = ((data[0] & 255) << 8) + (data[1] & 255);
			if (!inRange(data, 2, size)) {
				return;
			}
			blobs[0] = new byte[size];
			System.arraycopy(data, 2, blobs[0], 0, size);
			DebugLog.logTagged(EMPTY, MessageStrings.text("") + blobs);
		} else if (protocolMode == 1 || protocolMode == 2) {
			if (!inRange(data, 0, 2)) {
				return;
			}
			blobs = new byte[1][];
			size = ((data[0] & 255) << 8) + (data[1] & 255);
			if (!inRange(data, 2, size)) {
				return;
			}
			blobs[0] = new byte[size];
			System.arraycopy(data, 2, blobs[0], 0, size);
			DebugLog.logTagged(EMPTY, MessageStrings.text("") + blobs);
		} else if (protocolMode == 3) {
			if (!inRange(data, 0, 2)) {
				return;
			}
			blobs = new byte[1][];
			size = ((data[0] & 255) << 8) + (data[1] & 255);
			if (!inRange(data, 2, size)) {
				return;
			}
			blobs[0] = new byte[size];
			System.arraycopy(data, 2, blobs[0], 0, size);
			pos = 2 + size;
			DebugLog.logTagged(EMPTY, BerCodec.text("") + blobs);
			if (!inRange(data, pos, 2)) {
				return;
			}
			size = ((data[pos] & 255) << 8) + (data[pos + 1] & 255);
			if (!inRange(data, pos + 2, size)) {
				return;
			}
			footer = new byte[size];
			System.arraycopy(data, pos + 2, footer, 0, size);
			DebugLog.logTagged(EMPTY, MessageStrings.text("") + footer);
		} else if (protocolMode == 4) {
			// Fixed layout: two unread bytes, 20 bytes at offset 2, 32 bytes at offset 22, a
			// footer length at 54 and 55, and the footer from 56.
			if (!inRange(data, 0, 56)) {
				return;
			}
			publicKeys20 = new byte[1][];
			publicKeys32 = new byte[1][];
			publicKeys20[0] = new byte[20];
			publicKeys32[0] = new byte[32];
			System.arraycopy(data, 2, publicKeys20[0], 0, 20);
			System.arraycopy(data, 22, publicKeys32[0], 0, 32);
			DebugLog.logTagged(EMPTY, BerCodec.text("") + publicKeys20);
			DebugLog.logTagged(EMPTY, MessageStrings.text("") + publicKeys32);
			size = ((data[54] & 255) << 8) + (data[55] & 255);
			if (!inRange(data, 56, size)) {
				return;
			}
			footer = new byte[size];
			System.arraycopy(data, 56, footer, 0, size);
			DebugLog.logTagged(EMPTY, BerCodec.text("") + footer);
		} else if (protocolMode == 17 || protocolMode == 18) {
			if (!inRange(data, 0, 3)) {
				return;
			}
			// With body bytes 00 00 02 00 03 61 62 63 00 01 64 the count is 2, and the blobs are
			// the three bytes at offsets 5 to 7 and the one byte at offset 10.
			blobCount = data[2] & 255;
			blobs = new byte[blobCount][];
			for (int i = 0; i < blobCount; i++) {
				if (!inRange(data, pos, 2)) {
					return;
				}
				size = ((data[pos] & 255) << 8) + (data[pos + 1] & 255);
				pos += 2;
				if (!inRange(data, pos, size)) {
					return;
				}
				blobs[i] = new byte[size];
				System.arraycopy(data, pos, blobs[i], 0, size);
				pos += size;
			}

			DebugLog.logTagged(EMPTY, MessageStrings.text("") + blobs);
		} else if (protocolMode == 19) {
			if (!inRange(data, 0, 3)) {
				return;
			}
			blobCount = data[2] & 255;
			blobs = new byte[blobCount][];
			for (int i = 0; i < blobCount; i++) {
				if (!inRange(data, pos, 2)) {
					return;
				}
				size = ((data[pos] & 255) << 8) + (data[pos + 1] & 255);
				pos += 2;
				if (!inRange(data, pos, size)) {
					return;
				}
				blobs[i] = new byte[size];
				System.arraycopy(data, pos, blobs[i], 0, size);
				pos += size;
			}

			DebugLog.logTagged(EMPTY, BerCodec.text("") + blobs);
			// In mode 19 the footer length comes right after the last blob.
			if (!inRange(data, pos, 2)) {
				return;
			}
			size = ((data[pos] & 255) << 8) + (data[pos + 1] & 255);
			if (!inRange(data, pos + 2, size)) {
				return;
			}
			footer = new byte[size];
			System.arraycopy(data, pos + 2, footer, 0, size);
			DebugLog.logTagged(EMPTY, MessageStrings.text("") + footer);
		} else if (protocolMode == 20) {
			if (!inRange(data, 0, 3)) {
				return;
			}
			blobCount = data[2] & 255;
			publicKeys20 = new byte[blobCount][];
			publicKeys32 = new byte[blobCount][];
			for (int i = 0; i < blobCount; i++) {
				// Each entry starts with two skipped bytes and then 20 and 32 bytes, so it spans
				// 54 bytes; with two entries the footer length sits at 3 + 2 × 54 = 111.
				pos += 2;
				if (!inRange(data, pos, 52)) {
					return;
				}
				publicKeys20[i] = new byte[20];
				publicKeys32[i] = new byte[32];
				System.arraycopy(data, pos, publicKeys20[i], 0, 20);
				pos += 20;
				System.arraycopy(data, pos, publicKeys32[i], 0, 32);
				pos += 32;
			}

			DebugLog.logTagged(EMPTY, BerCodec.text("") + publicKeys20);
			DebugLog.logTagged(EMPTY, MessageStrings.text("") + publicKeys32);
			if (!inRange(data, pos, 2)) {
				return;
			}
			size = ((data[pos] & 255) << 8) + (data[pos + 1] & 255);
			if (!inRange(data, pos + 2, size)) {
				return;
			}
			footer = new byte[size];
			System.arraycopy(data, pos + 2, footer, 0, size);
			DebugLog.logTagged(EMPTY, BerCodec.text("") + footer);
		}
	}

	private static boolean inRange(byte[] data, int offset, int length) {
		// Compares offset with data.length - length instead of adding the two, so large values
		// cannot overflow int; offset 5 and length 10 on a 14-byte array fails because 5 > 4. Null
		// data or negative arguments give false.
		return data != null && offset >= 0 && length >= 0 && offset <= data.length - length;
	}

	/**
	 * Derives the AES key, IV and MAC key from the seed by chained digests.
	 */
	private int deriveKeys(byte[] seed) {
		Sha1Digest sha1 = new Sha1Digest();
		// Each digest feeds the next, giving 60 bytes: aesKey takes bytes 0 to 15, aesIv 16 to 31
		// and macKey 32 to 51, while bytes 52 to 59 are not copied.
		byte[] hash1 = sha1.digest(seed);
		byte[] hash2 = sha1.digest(hash1);
		byte[] hash3 = sha1.digest(hash2);
		byte[] combined = new byte[60];
		System.arraycopy(hash1, 0, combined, 0, 20);
		System.arraycopy(hash2, 0, combined, 20, 20);
		System.arraycopy(hash3, 0, combined, 40, 20);
		System.arraycopy(combined, 0, aesKey, 0, 16);
		System.arraycopy(combined, 16, aesIv, 0, 16);
		System.arraycopy(combined, 32, macKey, 0, 20);
		// The return value is always 1, and the key requests ignore it.
		return 1;
	}

	/**
	 * Reads the file at resourcePath plus a fixed suffix and AES-encrypts it, then lays out the
	 * header, a two-byte big-endian length and the ciphertext; 300 bytes of ciphertext give 0x01
	 * 0x2C.
	 */
	protected byte[] buildNamedRequest(String resourcePath) throws IOException, ParseException {
		byte[] header = buildHeader();
		String assetPath = resourcePath + MessageStrings.text("");
		byte[] encrypted = encryptAes(FileUtils.readBytes(assetPath));
		int totalLen = header.length + encrypted.length + 1 + 1;
		byte[] result = new byte[totalLen];
		System.arraycopy(header, 0, result, 0, header.length);
		int offset = header.length;
		int aesEncryptLen = encrypted.length;
		int tmp = offset;
		int tmp1 = tmp + 1;
		result[tmp] = (byte) ((aesEncryptLen >> 8) & 255);
		result[tmp1] = (byte) (encrypted.length & 255);
		System.arraycopy(encrypted, 0, result, tmp1 + 1, encrypted.length);
		return codec.wrap(result);
	}

	/**
	 * Decrypts with the derived key and IV.
	 */
	private byte[] decryptAes(byte[] data) {
		byte[] decrypted = null;
		// Exceptions from AesCipher are caught and leave decrypted null, which callers pass on to
		// parseBody.
		try {
			AesCipher aes = new AesCipher();
			decrypted = aes.decrypt(data, aesIv, aesKey);
			if (decrypted == null) {
				return null;
			}
		} catch (Exception e) {
			e.toString();
		}
		if (decrypted == null || decrypted.length == 0) {
			return decrypted;
		}
		// The last byte is read as a pad count and only logged when it exceeds 16; the returned
		// array keeps its trailing bytes, and parseBody reads only its length-prefixed fields.
		int padLength = decrypted[decrypted.length - 1];
		if (padLength > 16) {
			DebugLog.logMessage(MessageStrings.text(""));
		}

		return decrypted;
	}

	/**
	 * Builds the 21-byte header: carrier code followed by the 20-byte device id.
	 */
	private byte[] buildHeader() {
		byte[] devIdBytes = buildDeviceId();
		byte[] userId = new byte[21];
		userId[0] = SimInfo.getCarrierCode();
		System.arraycopy(devIdBytes, 0, userId, 1, 20);
		return userId;
	}

	/**
	 * Same steps as handleResponse without its two extra log calls: the mode comes from byte 0,
	 * and the bytes from offset 3 are decrypted and parsed.
	 */
	protected void parseMessage(byte[] buffer) throws IOException, ParseException {
		byte[] unwrapped = codec.unwrap(buffer);
		if (!inRange(unwrapped, 0, 3)) {
			throw new IOException("malformed message");
		}
		byte[] payload = new byte[unwrapped.length - 3];
		System.arraycopy(unwrapped, 3, payload, 0, unwrapped.length - 3);
		byte[] decrypted = decryptAes(payload);
		this.protocolMode = (byte) (unwrapped[0] & 255);
		parseBody(decrypted);
		DebugLog.logTagged(EMPTY, MessageStrings.text("") + decrypted);
	}

	/**
	 * Returns false at the first differing byte or on different lengths.
	 */
	private boolean equalBytes(byte[] a, byte[] b) {
		int length = a.length;
		if (length != b.length) {
			return false;
		}
		for (int i = 0; i < length; i++) {
			if (a[i] != b[i]) {
				return false;
			}
		}
		return true;
	}

	private byte[] encryptAes(byte[] input) {
		byte[] encrypted = null;
		// Adds 1 to 16 bytes, each equal to the pad count: a 20-byte input gets twelve 12s to
		// reach 32, and a 32-byte input gets a full block of 16s.
		int pad = 16 - input.length % 16;
		byte[] padded = new byte[input.length + pad];
		System.arraycopy(input, 0, padded, 0, input.length);
		for (int i = 0; i < pad; i++) {
			padded[input.length + i] = (byte) pad;
		}

		try {
			AesCipher aes = new AesCipher();
			encrypted = aes.encrypt(padded, aesIv, aesKey);
		} catch (Exception ex) {
			ex.toString();
		}
		return encrypted;
	}

	protected int checkStatus(byte[] buffer) throws IOException, ParseException {
		byte[] unwrapped = codec.unwrap(buffer);
		if (!inRange(unwrapped, 0, 1)) {
			throw new IOException("malformed message");
		}
		// Only the first byte is read: 1 returns -101, and any other value returns 0.
		if (unwrapped[0] == 1) {
			return -101;
		}
		return 0;
	}

	protected int parseRemoteKey(byte[] buffer) throws IOException, ParseException, Exception {
		byte[] unwrapped = codec.unwrap(buffer);
		if (!inRange(unwrapped, 0, 2)) {
			throw new IOException("malformed message");
		}
		// A two-byte big-endian length is followed by the remote key; a length past the end of the
		// reply throws before remoteKey changes.
		int keyLength = ((unwrapped[0] & 255) << 8) + (unwrapped[1] & 255);
		if (!inRange(unwrapped, 2, keyLength)) {
			throw new IOException("malformed message");
		}
		this.remoteKey = new byte[keyLength];
		System.arraycopy(unwrapped, 2, this.remoteKey, 0, keyLength);
		return 0;
	}

	protected int getLastError() {
		return this.lastError;
	}

	/**
	 * Wrapped header only, with the same output as buildSimpleHeader and buildPlainRequest.
	 */
	protected byte[] buildRequestHeader() throws IOException, ParseException, Exception {
		byte[] header = buildHeader();
		return codec.wrap(header);
	}
}
