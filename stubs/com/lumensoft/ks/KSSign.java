/*
 * Stand-in (certificate library): signatures with the certificate's key, SHA-256 with RSA.
 */
package com.lumensoft.ks;

import com.signkorea.securedata.SecureData;

public class KSSign {
    /** A CMS SignedData holding the text and the certificate. */
    public static byte[] koscomSign(KSCertificate cert, byte[] plain, SecureData password) throws KSException {
        return CertStore.cmsSign(cert.x509(), CertStore.privateKey(KSCertificateManager.key(cert, password)), plain);
    }

    /** A bare PKCS#1 signature over the text. */
    public static byte[] briefSign(KSCertificate cert, byte[] plain, SecureData password) throws KSException {
        return CertStore.rawSign(CertStore.privateKey(KSCertificateManager.key(cert, password)), plain);
    }
}
