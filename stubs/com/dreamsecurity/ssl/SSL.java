/*
 * Stand-in for the outside SSL library that the FMS session uses (com.dreamsecurity.ssl.SSL):
 * written from its callers in SKSFmsSocket / SKSFmsManager, not the vendor's code. It does a real
 * ECDH (P-256) handshake with key confirmation and AES-GCM record encryption (see SSLRecords)
 * against the FMS stand-in gateway. The stand-in server holds no key that the trusted root
 * certificate signed, so the certificates given to addTrustedCert are parsed and kept but the
 * server is not authenticated by them.
 *
 * handshake(in, len) leaves in result: 0 done, 1 send, 2 send then receive, 3 receive,
 * 4 continue with the output as input; negative: error.
 */
package com.dreamsecurity.ssl;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

public class SSL {
	public int result = 0;

	private static final int SUCCESS = 0;
	private static final int SEND_RECV = 2;
	private static final int ERR_HANDSHAKE = -120;
	private static final int ERR_TRUSTED_CERT = -116;

	private final ArrayList<X509Certificate> trusted = new ArrayList<X509Certificate>();
	private int state = 0;
	private KeyPair keyPair;
	private byte[] clientRandom;
	private byte[] clientHello;
	private byte[] writeKey;
	private byte[] readKey;
	private byte[] expectedFinished;
	private String error = "";

	public void init(Context context) {
		state = 0;
	}

	public int certEnvInit(byte[] certPath, byte[] keyPath, byte[] password, int option) {
		return 0;
	}

	public int addTrustedCert(byte[] der) {
		try {
			trusted.add((X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der)));
			return 0;
		} catch (Exception e) {
			error = "trusted certificate: " + e.getMessage();
			return ERR_TRUSTED_CERT;
		}
	}

	public byte[] handshake(byte[] in, int len) {
		try {
			if (state == 0) {
				keyPair = SSLRecords.newKeyPair();
				clientRandom = SSLRecords.random(32);
				clientHello = SSLRecords.hello(0x01, clientRandom, keyPair.getPublic());
				state = 1;
				result = SEND_RECV;
				return SSLRecords.record(SSLRecords.TYPE_HANDSHAKE, clientHello);
			} else if (state == 1) {
				byte[] serverHello = SSLRecords.body(in, len, SSLRecords.TYPE_HANDSHAKE);
				if (serverHello.length < 34 || serverHello[0] != 0x02) {
					throw new Exception("no server hello");
				}
				byte[] serverRandom = Arrays.copyOfRange(serverHello, 1, 33);
				byte[] secret = SSLRecords.secret(keyPair.getPrivate(), Arrays.copyOfRange(serverHello, 33, serverHello.length));
				writeKey = SSLRecords.derive(secret, "client write", clientRandom, serverRandom);
				readKey = SSLRecords.derive(secret, "server write", clientRandom, serverRandom);
				byte[] macKey = SSLRecords.derive(secret, "finished", clientRandom, serverRandom);
				expectedFinished = SSLRecords.finished(macKey, "server", clientHello, serverHello);
				state = 2;
				result = SEND_RECV;
				return SSLRecords.record(SSLRecords.TYPE_HANDSHAKE, SSLRecords.finished(macKey, "client", clientHello, serverHello));
			} else if (state == 2) {
				byte[] finished = SSLRecords.body(in, len, SSLRecords.TYPE_HANDSHAKE);
				if (!MessageDigest.isEqual(finished, expectedFinished)) {
					throw new Exception("server finished does not match");
				}
				state = 3;
				result = SUCCESS;
				return null;
			}
			throw new Exception("handshake already done");
		} catch (Exception e) {
			error = e.getMessage();
			result = ERR_HANDSHAKE;
			return null;
		}
	}

	public int getRecordLength(byte[] header) {
		return SSLRecords.bodyLength(header);
	}

	public byte[] encrypt(byte[] plain) throws Exception {
		if (state != 3) {
			throw new IllegalStateException("no session");
		}
		return SSLRecords.seal(writeKey, plain);
	}

	public byte[] decrypt(byte[] record) throws Exception {
		if (state != 3) {
			throw new IllegalStateException("no session");
		}
		return SSLRecords.open(readKey, record);
	}

	/** The stand-in server sends no certificate. */
	public byte[] getServerCert() {
		return null;
	}

	public String getDSTKError() {
		return error;
	}

	public void close() {
		state = 0;
		writeKey = null;
		readKey = null;
		keyPair = null;
	}
}
