/*
 * Stand-in (not the vendor's code): record layer and key schedule shared by the SSL stand-in
 * (client) and the FMS stand-in gateway (server) in stubs/standin/hybrid.
 *
 * Record: type (1: 0x16 handshake, 0x17 data), version 0x03 0x03, body length (2, big-endian),
 * body. Handshake: ClientHello 0x01 | random (32) | EC P-256 public key (X.509); ServerHello
 * 0x02 | random (32) | public key; then each side's Finished 0x14 | HMAC-SHA256 over both hellos.
 * Keys: SHA-256 of the ECDH secret, a label and both randoms. Data bodies: nonce (12) | AES-128-GCM.
 */
package com.dreamsecurity.ssl;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SSLRecords {
	public static final int TYPE_HANDSHAKE = 0x16;
	public static final int TYPE_DATA = 0x17;
	public static final int HEADER_LEN = 5;

	private static final SecureRandom RANDOM = new SecureRandom();

	public static byte[] record(int type, byte[] body) {
		byte[] out = new byte[HEADER_LEN + body.length];
		out[0] = (byte) type;
		out[1] = 0x03;
		out[2] = 0x03;
		out[3] = (byte) (body.length >>> 8);
		out[4] = (byte) body.length;
		System.arraycopy(body, 0, out, HEADER_LEN, body.length);
		return out;
	}

	/** Body length from a record header, -1 when it is no record of this layer. */
	public static int bodyLength(byte[] header) {
		if (header == null || header.length < HEADER_LEN || header[1] != 0x03 || header[2] != 0x03
				|| ((header[0] & 0xff) != TYPE_HANDSHAKE && (header[0] & 0xff) != TYPE_DATA)) {
			return -1;
		}
		return ((header[3] & 0xff) << 8) | (header[4] & 0xff);
	}

	/** The body of a whole record of the given type; throws when it is not one. */
	public static byte[] body(byte[] record, int length, int type) throws Exception {
		int bodyLen = bodyLength(record);
		if (bodyLen < 0 || (record[0] & 0xff) != type || HEADER_LEN + bodyLen > length) {
			throw new Exception("bad record");
		}
		return Arrays.copyOfRange(record, HEADER_LEN, HEADER_LEN + bodyLen);
	}

	public static byte[] random(int n) {
		byte[] b = new byte[n];
		RANDOM.nextBytes(b);
		return b;
	}

	public static KeyPair newKeyPair() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("EC");
		gen.initialize(new ECGenParameterSpec("secp256r1"));
		return gen.generateKeyPair();
	}

	public static byte[] hello(int kind, byte[] random, PublicKey key) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(kind);
		out.write(random, 0, random.length);
		byte[] encoded = key.getEncoded();
		out.write(encoded, 0, encoded.length);
		return out.toByteArray();
	}

	public static byte[] secret(PrivateKey own, byte[] peerKey) throws Exception {
		PublicKey peer = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(peerKey));
		KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
		agreement.init(own);
		agreement.doPhase(peer, true);
		return agreement.generateSecret();
	}

	public static byte[] derive(byte[] secret, String label, byte[] clientRandom, byte[] serverRandom) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		digest.update(secret);
		digest.update(label.getBytes("US-ASCII"));
		digest.update(clientRandom);
		digest.update(serverRandom);
		return digest.digest();
	}

	public static byte[] finished(byte[] macKey, String side, byte[] clientHello, byte[] serverHello) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(macKey, "HmacSHA256"));
		mac.update(side.getBytes("US-ASCII"));
		mac.update(clientHello);
		mac.update(serverHello);
		byte[] tag = mac.doFinal();
		byte[] body = new byte[1 + tag.length];
		body[0] = 0x14;
		System.arraycopy(tag, 0, body, 1, tag.length);
		return body;
	}

	public static byte[] seal(byte[] key, byte[] plain) throws Exception {
		byte[] nonce = random(12);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new GCMParameterSpec(128, nonce));
		byte[] sealed = cipher.doFinal(plain);
		byte[] body = new byte[12 + sealed.length];
		System.arraycopy(nonce, 0, body, 0, 12);
		System.arraycopy(sealed, 0, body, 12, sealed.length);
		return record(TYPE_DATA, body);
	}

	public static byte[] open(byte[] key, byte[] record) throws Exception {
		byte[] body = body(record, record.length, TYPE_DATA);
		if (body.length < 12 + 16) {
			throw new Exception("short record");
		}
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new GCMParameterSpec(128, body, 0, 12));
		return cipher.doFinal(body, 12, body.length - 12);
	}
}
