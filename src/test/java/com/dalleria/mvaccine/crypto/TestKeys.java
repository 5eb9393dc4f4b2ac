package com.dalleria.mvaccine.crypto;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.RSAPrivateCrtKeySpec;

/** A 1024-bit RSA key (p > q, as the CRT step expects) and certificates made around it. */
final class TestKeys {
    static final BigInteger n, e, d, p, q, dp, dq, qinv;
    private static final BerCodec ber = new BerCodec();

    static {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            RSAPrivateCrtKey k = (RSAPrivateCrtKey) g.generateKeyPair().getPrivate();
            BigInteger a = k.getPrimeP(), b = k.getPrimeQ();
            n = k.getModulus();
            e = k.getPublicExponent();
            d = k.getPrivateExponent();
            p = a.max(b);
            q = a.min(b);
            dp = d.mod(p.subtract(BigInteger.ONE));
            dq = d.mod(q.subtract(BigInteger.ONE));
            qinv = q.modInverse(p);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    static byte[] cat(byte[]... parts) {
        int len = 0;
        for (byte[] x : parts) len += x.length;
        byte[] out = new byte[len];
        int pos = 0;
        for (byte[] x : parts) {
            System.arraycopy(x, 0, out, pos, x.length);
            pos += x.length;
        }
        return out;
    }

    static byte[] integer(BigInteger v) {
        return ber.wrapTlv(BerCodec.integerTag, v.toByteArray());
    }

    static byte[] seq(byte[]... parts) {
        return ber.wrapSequence(cat(parts));
    }

    /** PKCS#1 RSAPrivateKey. */
    static byte[] privateKey() {
        return seq(integer(BigInteger.ZERO), integer(n), integer(e), integer(d), integer(p), integer(q),
                integer(dp), integer(dq), integer(qinv));
    }

    /** PKCS#1 RSAPublicKey. */
    static byte[] publicKey() {
        return seq(integer(n), integer(e));
    }

    static PrivateKey javaPrivateKey() throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateCrtKeySpec(n, e, d, p, q, dp, dq, qinv));
    }

    /** A name of one attribute: its OID is left out, as the blanked name OIDs expect. */
    static byte[] name(String value) {
        return seq(ber.wrapSet(seq(ber.wrapTlv(BerCodec.printableStringTag, value.getBytes()))));
    }

    /** A v3 certificate of the key (times as UTCTime digits, "YYMMDDhhmmssZ"). */
    static byte[] certificate(String issuer, String subject, long serial, String notBefore, String notAfter) {
        byte[] tbs = seq(
                ber.wrapContextConstructed(integer(BigInteger.valueOf(2)), (byte) 0),
                integer(BigInteger.valueOf(serial)),
                Asn1Oids.sha1WithRsaAlgId,
                name(issuer),
                seq(ber.wrapTlv(BerCodec.utcTimeTag, notBefore.getBytes()), ber.wrapTlv(BerCodec.utcTimeTag, notAfter.getBytes())),
                name(subject),
                seq(Asn1Oids.rsaEncryptionAlgId, ber.wrapTlv(BerCodec.bitStringTag, cat(new byte[1], publicKey()))));
        return seq(tbs, Asn1Oids.sha1WithRsaAlgId, ber.wrapTlv(BerCodec.bitStringTag, new byte[129]));
    }
}
