/*
 * Stand-in server: the CA's certificate server on this machine (loopback), for the library's CA
 * client (KSCmp). It keeps its own CA key and certificate, made at start. Issue: a reference number
 * registered with its authorisation code and the holder's name; the request must carry an HMAC
 * under that code. Renewal: a certificate this CA signed, not yet renewed, and a signature with
 * its key. Each issue or renewal costs a fee: without a recorded payment the answer is -4100
 * (SKM_CA_0001 issue, SKM_CA_0002 renewal) to a client that can bill, CMP402 otherwise.
 * startLocal points the setting koscom.cmp.host / koscom.cmp.port at it.
 */
package com.lumensoft.ks;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class CmpServer implements Closeable {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final ServerSocket socket;
    private final KeyPair caKeys;
    private final X509Certificate caCert;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String[]> references = new HashMap<>();
    /** Fees paid per holder, each covering one issue or renewal. Nothing here pays: only the tests record a payment. */
    final Map<String, Integer> payments = new HashMap<>();
    private final Set<BigInteger> renewed = new HashSet<>();

    public CmpServer(int port) throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        caKeys = g.generateKeyPair();
        X500Name name = name("CN=Loopback CA,O=Stand-in CA,C=KR");
        X509v3CertificateBuilder b = new X509v3CertificateBuilder(name, BigInteger.ONE, new Date(System.currentTimeMillis() - DAY),
                new Date(System.currentTimeMillis() + 3650 * DAY), name,
                org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(caKeys.getPublic().getEncoded()));
        b.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
        caCert = CertStore.parse(b.build(new JcaContentSignerBuilder("SHA256withRSA").setProvider(CertStore.BC).build(caKeys.getPrivate())).getEncoded());
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::serve, "cmp-server");
        t.setDaemon(true);
        t.start();
    }

    /** Starts on the loopback port (0: any free one) and points the setting at it. */
    public static CmpServer startLocal(int port) throws Exception {
        CmpServer server = new CmpServer(port);
        System.setProperty("koscom.cmp.host", "127.0.0.1");
        System.setProperty("koscom.cmp.port", String.valueOf(server.getPort()));
        return server;
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** A reference number the user may issue with, its authorisation code and the holder's name. */
    public synchronized void registerReference(String reference, String authCode, String subjectDn) {
        references.put(reference, new String[]{authCode, subjectDn});
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> handle(s), "cmp-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void handle(Socket s) {
        try (Socket c = s) {
            c.setSoTimeout(30000);
            Object[] request = Wire.receive(new DataInputStream(c.getInputStream()));
            Object[] answer;
            try {
                answer = "ISSUE".equals(request[0]) ? issue(request) : "UPDATE".equals(request[0]) ? renew(request)
                        : new Object[]{"CMP400", "알 수 없는 요청입니다."};
            } catch (Exception e) {
                answer = new Object[]{"CMP400", "요청 형식이 맞지 않습니다."};
            }
            Wire.send(new DataOutputStream(c.getOutputStream()), answer);
        } catch (Exception e) {
            // the client went away or sent garbage: nothing to answer
        }
    }

    /** ISSUE reference billFlag hashBits csr hmac */
    private synchronized Object[] issue(Object[] r) throws Exception {
        String[] entry = references.get((String) r[1]);
        if (entry == null) return new Object[]{"CMP404", "등록되지 않은 참조번호입니다."};
        byte[] csr = (byte[]) r[4];
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(entry[0].getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        if (!MessageDigest.isEqual(mac.doFinal(csr), (byte[]) r[5])) return new Object[]{"CMP401", "인가코드가 맞지 않습니다."};
        Object[] unpaid = charge(entry[1], (String) r[2], "SKM_CA_0001 인증서 발급 수수료 결제가 필요합니다.");
        if (unpaid != null) return unpaid;
        Object[] answer = certify(entry[1], (String) r[3], csr, "CMP200", "인증서가 발급되었습니다.");
        if (answer[0].equals("CMP200")) references.remove((String) r[1]);
        else refund(entry[1]);
        return answer;
    }

    /** UPDATE billFlag hashBits oldCert csr signature */
    private synchronized Object[] renew(Object[] r) throws Exception {
        X509Certificate old;
        try {
            old = CertStore.parse((byte[]) r[3]);
            old.verify(caKeys.getPublic());
        } catch (Exception e) {
            return new Object[]{"CMP403", "이 CA가 발급한 인증서가 아닙니다."};
        }
        if (renewed.contains(old.getSerialNumber())) return new Object[]{"CMP409", "이미 갱신된 인증서입니다."};
        byte[] csr = (byte[]) r[4];
        if (!verify(old.getPublicKey(), csr, (byte[]) r[5])) return new Object[]{"CMP401", "기존 인증서의 서명이 맞지 않습니다."};
        String dn = old.getSubjectX500Principal().getName();
        Object[] unpaid = charge(dn, (String) r[1], "SKM_CA_0002 인증서 갱신 수수료 결제가 필요합니다.");
        if (unpaid != null) return unpaid;
        Object[] answer = certify(dn, (String) r[2], csr, "CMP201", "인증서가 갱신되었습니다.");
        if (answer[0].equals("CMP201")) renewed.add(old.getSerialNumber());
        else refund(dn);
        return answer;
    }

    /** Takes one payment for the holder; null when paid, else the fee answer. */
    private Object[] charge(String dn, String billFlag, String feeMessage) {
        Integer paid = payments.get(dn);
        if (paid != null && paid > 0) {
            payments.put(dn, paid - 1);
            return null;
        }
        return "1".equals(billFlag) ? new Object[]{"-4100", feeMessage} : new Object[]{"CMP402", "수수료가 결제되지 않았습니다."};
    }

    private void refund(String dn) {
        payments.merge(dn, 1, Integer::sum);
    }

    private static boolean verify(PublicKey key, byte[] data, byte[] signature) {
        try {
            Signature s = Signature.getInstance("SHA256withRSA", CertStore.BC);
            s.initVerify(key);
            s.update(data);
            return s.verify(signature);
        } catch (Exception e) {
            return false;
        }
    }

    /** Signs a one-year certificate for the holder's name and the request's key. */
    private Object[] certify(String dn, String hashBits, byte[] csr, String code, String message) throws Exception {
        if (!hashBits.equals("256") && !hashBits.equals("384") && !hashBits.equals("512")) {
            return new Object[]{"CMP400", "지원하지 않는 해시입니다: " + hashBits};
        }
        JcaPKCS10CertificationRequest request = new JcaPKCS10CertificationRequest(csr).setProvider(CertStore.BC);
        if (!request.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider(CertStore.BC).build(request.getSubjectPublicKeyInfo()))) {
            return new Object[]{"CMP400", "인증서 요청의 서명이 맞지 않습니다."};
        }
        long now = System.currentTimeMillis();
        X509v3CertificateBuilder b = new X509v3CertificateBuilder(name(caCert.getSubjectX500Principal().getName()), new BigInteger(63, random).add(BigInteger.TWO),
                new Date(now - 60000), new Date(now + 365 * DAY), name(dn), request.getSubjectPublicKeyInfo());
        b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
        b.addExtension(Extension.certificatePolicies, false, new CertificatePolicies(new PolicyInformation(Extension.certificatePolicies.branch("0"))));
        byte[] cert = b.build(new JcaContentSignerBuilder("SHA" + hashBits + "withRSA").setProvider(CertStore.BC).build(caKeys.getPrivate())).getEncoded();
        return new Object[]{code, message, cert};
    }

    /** A name in the order it is written (RFC 2253), as Java's X500Principal reads it. */
    private static X500Name name(String dn) {
        return X500Name.getInstance(new X500Principal(dn).getEncoded());
    }
}
