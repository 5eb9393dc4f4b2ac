/*
 * Stand-in (certificate library): the CA client. Issue (a reference number and an authorisation
 * code) and renewal (the old certificate and key) ask the CA to certify a new RSA key; the request
 * is a PKCS#10 request, proved by an HMAC under the authorisation code (issue) or a signature with
 * the old key (renewal). The CA's answer codes come back as CODE and MESSAGE; on success the new
 * certificate and its password-encrypted key are written to the app's storage. The CA address for
 * issue is the setting koscom.cmp.host / koscom.cmp.port (default 203.0.113.100:4099); renewal
 * takes it from the caller. CmpServer is the loopback CA.
 */
package com.lumensoft.ks;

import android.content.Context;

import com.signkorea.securedata.SecureData;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Hashtable;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class KSCmp {
    public static final String ISSUED = "CMP200";
    public static final String RENEWED = "CMP201";
    private int billFlag = 0;

    public KSCmp() {
    }

    /** 1: this client can send the user to billing when the CA asks for a fee. */
    public void setBillFlag(int flag) {
        billFlag = flag;
    }

    /**
     * Issues a certificate for a reference and authorisation code; the new key is kept under the
     * password. hashBits picks the CA's signature hash (256, 384, 512); the last flag is not used
     * by this replacement.
     */
    public Hashtable<String, Object> issue(String reference, String authCode, SecureData password, int hashBits, Context context, boolean flag) {
        try {
            if (!KSUtil.isStrongPassword(password)) return answer(String.valueOf(KSException.WEAK_PASSWORD), KSException.messageOf(KSException.WEAK_PASSWORD));
            KeyPair keys = newKeys();
            byte[] csr = request(keys);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(authCode.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            Object[] reply = call(System.getProperty("koscom.cmp.host", "203.0.113.100"), Integer.getInteger("koscom.cmp.port", 4099), 30,
                    "ISSUE", reference, String.valueOf(billFlag), String.valueOf(hashBits), csr, mac.doFinal(csr));
            return store(reply, ISSUED, keys, CertStore.newRValue(), password, context);
        } catch (KSException e) {
            return answer(String.valueOf(e.errorCode), e.getMessage());
        } catch (Exception e) {
            return answer(String.valueOf(KSException.NETWORK_ERROR), KSException.messageOf(KSException.NETWORK_ERROR));
        }
    }

    /** The encrypted key in a certificate folder. */
    public byte[] getKeyFromLocal(String path) throws KSException {
        return CertStore.read(new File(path, CertStore.KEY_FILE));
    }

    /** Renews the certificate in a folder; the new key keeps the same password. */
    public Hashtable<String, Object> update(String path, SecureData password, String host, int port, int timeoutSeconds, int hashBits, Context context) {
        try {
            byte[] oldCert = CertStore.read(new File(path, CertStore.CERT_FILE));
            PrivateKeyInfo oldKey = CertStore.decryptKey(getKeyFromLocal(path), password.toChars());
            KeyPair keys = newKeys();
            byte[] csr = request(keys);
            byte[] proof = CertStore.rawSign(CertStore.privateKey(oldKey), csr);
            Object[] reply = call(host, port, timeoutSeconds, "UPDATE", String.valueOf(billFlag), String.valueOf(hashBits), oldCert, csr, proof);
            return store(reply, RENEWED, keys, CertStore.newRValue(), password, context);
        } catch (KSException e) {
            return answer(String.valueOf(e.errorCode), e.getMessage());
        } catch (Exception e) {
            return answer(String.valueOf(KSException.NETWORK_ERROR), KSException.messageOf(KSException.NETWORK_ERROR));
        }
    }

    private static KeyPair newKeys() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        return g.generateKeyPair();
    }

    /** A PKCS#10 request for the key; the CA names the holder. */
    private static byte[] request(KeyPair keys) throws Exception {
        return new JcaPKCS10CertificationRequestBuilder(new X500Name(new RDN[0]), keys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").setProvider(CertStore.BC).build(keys.getPrivate())).getEncoded();
    }

    private static Object[] call(String host, int port, int timeoutSeconds, Object... request) throws IOException {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(host, port), 10000);
            s.setSoTimeout(timeoutSeconds * 1000);
            Wire.send(new DataOutputStream(s.getOutputStream()), request);
            return Wire.receive(new DataInputStream(s.getInputStream()));
        }
    }

    /** On the success code, checks the certificate is for our key and writes it and the key. */
    private static Hashtable<String, Object> store(Object[] reply, String success, KeyPair keys, byte[] rValue, SecureData password, Context context) throws Exception {
        String code = (String) reply[0];
        Hashtable<String, Object> result = answer(code, (String) reply[1]);
        if (!code.equals(success)) return result;
        byte[] cert = (byte[]) reply[2];
        X509Certificate x509 = CertStore.parse(cert);
        if (!x509.getPublicKey().equals(keys.getPublic())) throw new KSException(KSException.BAD_CERTIFICATE);
        PrivateKey key = keys.getPrivate();
        CertStore.save(context, cert, CertStore.encryptKey(key, rValue, password.toChars()));
        result.put("CERT", cert);
        return result;
    }

    private static Hashtable<String, Object> answer(String code, String message) {
        Hashtable<String, Object> t = new Hashtable<>();
        t.put("CODE", code);
        t.put("MESSAGE", message == null ? "" : message);
        return t;
    }
}
