/*
 * Stand-in (certificate library): certificate and key file work: set-up, delete, password check
 * and change (the key really decrypted and re-encrypted), the encrypted key, and the key's R value.
 */
package com.lumensoft.ks;

import android.content.Context;

import com.signkorea.securedata.SecureData;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;

import java.io.File;
import java.io.IOException;

public class KSCertificateManager {
    public static final int INIT_APP_PATH = -3700;
    public static final int INIT_SYSTEM_PATH = -3701;
    public static final int INIT_FAILED = -3702;

    /** Ready when the app's storage can hold certificates: INIT_APP_PATH, else INIT_FAILED. */
    public static int libInitialize(Context context) {
        File files = context == null ? null : context.getFilesDir();
        return files != null && (files.isDirectory() || files.mkdirs()) ? INIT_APP_PATH : INIT_FAILED;
    }

    /** Nothing native to set up here. */
    public static int libInitialize() {
        return INIT_SYSTEM_PATH;
    }

    /** Removes a certificate folder's files and the folder: 0, or an error code. */
    public static int deleteCert(String path) {
        File dir = new File(path);
        if (!new File(dir, CertStore.CERT_FILE).isFile()) return KSException.BAD_CERTIFICATE;
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) f.delete();
        return dir.delete() ? 0 : KSException.FILE_ERROR;
    }

    public static boolean checkPwd(KSCertificate cert, SecureData password) {
        try {
            CertStore.decryptKey(CertStore.read(cert.keyFile()), password.toChars());
            return true;
        } catch (KSException e) {
            return false;
        }
    }

    /** Re-encrypts the key under the new password: 0, or an error code. */
    public static int changePwd(KSCertificate cert, SecureData oldPassword, SecureData newPassword) {
        try {
            PrivateKeyInfo key = CertStore.decryptKey(CertStore.read(cert.keyFile()), oldPassword.toChars());
            CertStore.write(cert.keyFile(), CertStore.encrypt(key, newPassword.toChars()));
            return 0;
        } catch (KSException e) {
            return e.errorCode;
        } catch (IOException e) {
            return KSException.FILE_ERROR;
        }
    }

    /** The key file's (encrypted) content, null when there is none. */
    public static byte[] getPri(KSCertificate cert) {
        try {
            return CertStore.read(cert.keyFile());
        } catch (KSException e) {
            return null;
        }
    }

    /** The key's R value. */
    public static byte[] getRandom(KSCertificate cert, SecureData password) throws KSException {
        return CertStore.rValue(key(cert, password));
    }

    static PrivateKeyInfo key(KSCertificate cert, SecureData password) throws KSException {
        return CertStore.decryptKey(CertStore.read(cert.keyFile()), password.toChars());
    }
}
