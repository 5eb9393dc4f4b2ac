/*
 * Stand-in (certificate library), its own part: where certificates and keys lie in the app's
 * storage, and the key and signature work the library calls share. A user's certificate lies in
 * files/NPKI/<issuer>/USER/<subject>/ as signCert.der (X.509, DER) and signPri.key (PKCS#8
 * EncryptedPrivateKeyInfo, PBES2 with PBKDF2 and AES-256, under the certificate password). The
 * private key carries the key's R value (the identity-check random) as a PKCS#8 attribute.
 */
package com.lumensoft.ks;

import android.content.Context;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.Attribute;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfoBuilder;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEInputDecryptorProviderBuilder;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEOutputEncryptorBuilder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Collections;

public final class CertStore {
    public static final String CERT_FILE = "signCert.der";
    public static final String KEY_FILE = "signPri.key";
    /** The identity-check random (R value) attribute of a private key. */
    static final ASN1ObjectIdentifier R_VALUE = new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.3");
    static final Provider BC = new BouncyCastleProvider();
    private static final SecureRandom RANDOM = new SecureRandom();

    private CertStore() {
    }

    /** The roots the certificate list reads: the general and the government PKI folders. */
    static File[] roots(Context context) {
        return new File[]{new File(context.getFilesDir(), "NPKI"), new File(context.getFilesDir(), "GPKI")};
    }

    public static X509Certificate parse(byte[] der) throws KSException {
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
        } catch (Exception e) {
            throw new KSException(KSException.BAD_CERTIFICATE);
        }
    }

    /** The first value of an attribute (CN, O...) of a name, or "" when it has none. */
    static String attribute(byte[] encodedName, ASN1ObjectIdentifier type) {
        RDN[] rdns = X500Name.getInstance(encodedName).getRDNs(type);
        return rdns.length == 0 ? "" : IETFUtils.valueToString(rdns[0].getFirst().getValue());
    }

    /** Writes a certificate and its encrypted key to the user folder its names give; returns the folder. */
    public static File save(Context context, byte[] cert, byte[] key) throws IOException {
        X509Certificate x509;
        try {
            x509 = parse(cert);
        } catch (KSException e) {
            throw new IOException(e.getMessage());
        }
        String issuer = attribute(x509.getIssuerX500Principal().getEncoded(), BCStyle.CN);
        File dir = new File(new File(new File(roots(context)[0], folder(issuer)), "USER"),
                folder(x509.getSubjectX500Principal().getName()));
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        write(new File(dir, CERT_FILE), cert);
        write(new File(dir, KEY_FILE), key);
        return dir;
    }

    /** A folder name for a name: its plain characters and a short digest that keeps names apart. */
    static String folder(String name) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(name.getBytes("UTF-8"));
            return name.replaceAll("[^A-Za-z0-9=,.-]", "_") + "_" + String.format("%02x%02x%02x%02x", d[0], d[1], d[2], d[3]);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void write(File file, byte[] data) throws IOException {
        File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(data);
        }
        if (!tmp.renameTo(file)) throw new IOException("cannot write " + file);
    }

    static byte[] read(File file) throws KSException {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new KSException(file.getName().equals(KEY_FILE) ? KSException.NO_KEY_FILE : KSException.BAD_CERTIFICATE);
        }
    }

    public static byte[] newRValue() {
        byte[] r = new byte[20];
        RANDOM.nextBytes(r);
        return r;
    }

    /** The key with its R value as an attribute, encrypted under the password. */
    public static byte[] encryptKey(PrivateKey key, byte[] rValue, char[] password) throws KSException {
        PrivateKeyInfo plain = PrivateKeyInfo.getInstance(key.getEncoded());
        ASN1Set attributes = new DERSet(new Attribute(R_VALUE, new DERSet(new DEROctetString(rValue))));
        try {
            return encrypt(new PrivateKeyInfo(plain.getPrivateKeyAlgorithm(), plain.parsePrivateKey(), attributes), password);
        } catch (IOException e) {
            throw new KSException(KSException.FILE_ERROR);
        }
    }

    static byte[] encrypt(PrivateKeyInfo info, char[] password) throws KSException {
        if (password.length == 0) throw new KSException(KSException.EMPTY_PASSWORD);
        try {
            return new PKCS8EncryptedPrivateKeyInfoBuilder(info).build(new JcePKCSPBEOutputEncryptorBuilder(NISTObjectIdentifiers.id_aes256_CBC)
                    .setProvider(BC).setIterationCount(2048).build(password)).getEncoded();
        } catch (Exception e) {
            throw new KSException(KSException.FILE_ERROR);
        }
    }

    /** Decrypts a key file's content; a wrong password gives WRONG_PASSWORD. */
    public static PrivateKeyInfo decryptKey(byte[] encrypted, char[] password) throws KSException {
        if (password.length == 0) throw new KSException(KSException.EMPTY_PASSWORD);
        try {
            return new PKCS8EncryptedPrivateKeyInfo(encrypted).decryptPrivateKeyInfo(
                    new JcePKCSPBEInputDecryptorProviderBuilder().setProvider(BC).build(password));
        } catch (Exception e) {
            throw new KSException(KSException.WRONG_PASSWORD);
        }
    }

    public static PrivateKey privateKey(PrivateKeyInfo info) throws KSException {
        try {
            return KeyFactory.getInstance("RSA", BC).generatePrivate(new PKCS8EncodedKeySpec(info.getEncoded()));
        } catch (Exception e) {
            throw new KSException(KSException.WRONG_PASSWORD);
        }
    }

    public static byte[] rValue(PrivateKeyInfo info) {
        if (info.getAttributes() == null) return null;
        for (ASN1Encodable a : info.getAttributes()) {
            Attribute attribute = Attribute.getInstance(a);
            if (attribute.getAttrType().equals(R_VALUE)) {
                return ASN1OctetString.getInstance(attribute.getAttrValues().getObjectAt(0)).getOctets();
            }
        }
        return null;
    }

    /** A CMS SignedData (SHA-256 with RSA) holding the content and the signer's certificate. */
    public static byte[] cmsSign(X509Certificate cert, PrivateKey key, byte[] content) throws KSException {
        try {
            CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
            gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().setProvider(BC).build())
                    .build(new JcaContentSignerBuilder("SHA256withRSA").setProvider(BC).build(key), cert));
            gen.addCertificates(new JcaCertStore(Collections.singletonList(cert)));
            return gen.generate(new CMSProcessableByteArray(content), true).getEncoded();
        } catch (Exception e) {
            throw new KSException(KSException.SIGN_ERROR);
        }
    }

    /** A bare PKCS#1 v1.5 signature (SHA-256 with RSA) over the content. */
    public static byte[] rawSign(PrivateKey key, byte[] content) throws KSException {
        try {
            Signature s = Signature.getInstance("SHA256withRSA", BC);
            s.initSign(key);
            s.update(content);
            return s.sign();
        } catch (Exception e) {
            throw new KSException(KSException.SIGN_ERROR);
        }
    }
}
