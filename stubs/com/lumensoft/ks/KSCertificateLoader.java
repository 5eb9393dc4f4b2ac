/*
 * Stand-in (certificate library): lists the user certificates in the app's storage.
 */
package com.lumensoft.ks;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

public class KSCertificateLoader {
    /** Every readable NPKI/<issuer>/USER/<subject>/signCert.der and its GPKI counterpart, in name order. */
    public static Vector getUserCertificateListWithGpki(Context context) throws KSException {
        Vector<KSCertificate> list = new Vector<>();
        for (File root : CertStore.roots(context)) {
            for (File issuer : sorted(root)) {
                for (File user : sorted(new File(issuer, "USER"))) {
                    File cert = new File(user, CertStore.CERT_FILE);
                    if (!cert.isFile()) continue;
                    try {
                        list.add(new KSCertificate(CertStore.read(cert), user.getPath()));
                    } catch (KSException e) {
                        // an unreadable certificate is left out of the list
                    }
                }
            }
        }
        return list;
    }

    private static File[] sorted(File dir) {
        File[] files = dir.listFiles(File::isDirectory);
        if (files == null) return new File[0];
        Arrays.sort(files);
        return files;
    }
}
