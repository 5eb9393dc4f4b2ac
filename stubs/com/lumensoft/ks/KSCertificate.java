/*
 * Stand-in (certificate library): a user certificate, read with Java's X.509 API, and the folder
 * its files lie in ("" for one held only in memory).
 */
package com.lumensoft.ks;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.CertificatePolicies;

import java.io.File;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.security.auth.x500.X500Principal;

public class KSCertificate {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final byte[] der;
    private final X509Certificate x509;
    private final String path;

    public KSCertificate(byte[] cert, String path) throws KSException {
        this.der = cert.clone();
        this.x509 = CertStore.parse(cert);
        this.path = path;
    }

    X509Certificate x509() {
        return x509;
    }

    /** The first certificate policy's OID, "" when the certificate names none. */
    public String getPolicy() {
        byte[] ext = x509.getExtensionValue("2.5.29.32");
        if (ext == null) return "";
        CertificatePolicies policies = CertificatePolicies.getInstance(ASN1OctetString.getInstance(ext).getOctets());
        return policies.getPolicyInformation()[0].getPolicyIdentifier().getId();
    }

    /** The holder's common name. */
    public String getSubjectName() {
        return CertStore.attribute(x509.getSubjectX500Principal().getEncoded(), BCStyle.CN);
    }

    /** The holder's whole name (RFC 2253). */
    public String getSubjectDn() {
        return x509.getSubjectX500Principal().getName(X500Principal.RFC2253);
    }

    public String getIssuerCn() {
        return CertStore.attribute(x509.getIssuerX500Principal().getEncoded(), BCStyle.CN);
    }

    /** The issuer's organisation, or its common name when it names none. */
    public String getIssuerName() {
        String o = CertStore.attribute(x509.getIssuerX500Principal().getEncoded(), BCStyle.O);
        return o.isEmpty() ? getIssuerCn() : o;
    }

    public String getVersion() {
        return "V" + x509.getVersion();
    }

    /** The serial number in decimal. */
    public String getSerialNumberInt() {
        return x509.getSerialNumber().toString();
    }

    public String getSignatureAlgorithm() {
        return x509.getSigAlgName();
    }

    public String getNotBefore() {
        return format(x509.getNotBefore());
    }

    public String getNotAfter() {
        return format(x509.getNotAfter());
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    /** -1 expired (or not yet valid), 0 expiring within 30 days, 1 valid. */
    public int isExpiredTime() {
        long now = System.currentTimeMillis();
        if (now > x509.getNotAfter().getTime() || now < x509.getNotBefore().getTime()) return -1;
        return x509.getNotAfter().getTime() - now <= 30 * DAY ? 0 : 1;
    }

    public String getPath() {
        return path;
    }

    public byte[] getCertByteArray() {
        return der.clone();
    }

    public boolean isKeyFileExist() {
        return !path.isEmpty() && new File(path, CertStore.KEY_FILE).isFile();
    }

    File keyFile() {
        return new File(path, CertStore.KEY_FILE);
    }
}
