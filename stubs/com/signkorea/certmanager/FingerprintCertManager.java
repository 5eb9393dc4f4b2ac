/*
 * Stand-in (fingerprint device): a plain stand-in for the fingerprint certificate store. There is
 * no sensor here: every prompt counts as a matching finger at once, and the callback is told
 * before the call returns. Saving checks the password against the certificate's key file and keeps
 * it in memory for the app's run; a finger then stands for it when the key signs. Auto-sign signs
 * without a prompt within the interval after the last one.
 */
package com.signkorea.certmanager;

import android.content.Context;

import com.lumensoft.ks.KSCertificate;
import com.lumensoft.ks.KSCertificateManager;
import com.lumensoft.ks.KSException;
import com.lumensoft.ks.KSSign;
import com.signkorea.securedata.SecureData;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class FingerprintCertManager {
    public enum ERRORCODE {
        ERROR_API_LEVEL_UNDER_23(-1), ERROR_GET_FINGERPRINT_MANAGER(-2), ERROR_NO_HARDWARE(-3),
        ERROR_NO_HARDWARE_OR_NO_FINGERPRINT(-4), ERROR_NO_ENROLLED_FINGERPRINT(-5);

        private final int code;

        ERRORCODE(int code) {
            this.code = code;
        }

        public int getErrorCode() {
            return code;
        }
    }

    public enum OPERATION { SIGN, GET_RANDOM }

    public interface Callback {
        void onAuthenticationError(int errMsgId, CharSequence errString);

        void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

        void onAuthenticationFailed();

        void onAuthenticationSucceeded(OPERATION operation, int resultCode, byte[] resultData);
    }

    private final Context context;
    /** subject DN -> {certificate, password} */
    private final Map<String, Object[]> saved = new LinkedHashMap<>();
    private Callback callback;
    private boolean showToast;
    private boolean autoSign;
    private long autoSignIntervalMillis;
    private long lastAuthentication;

    public FingerprintCertManager(Context context) {
        this.context = context;
    }

    public void showToast(boolean show) {
        showToast = show;
    }

    /** A device with a sensor and an enrolled finger: 0. */
    public int init() {
        return 0;
    }

    /** Keeps the certificate when the password opens its key: 0, else the library's error code. */
    public synchronized int saveCertAndKey(KSCertificate cert, SecureData password) {
        if (!KSCertificateManager.checkPwd(cert, password)) return KSException.WRONG_PASSWORD;
        saved.put(cert.getSubjectDn(), new Object[]{cert, new SecureData(password.getData())});
        lastAuthentication = System.currentTimeMillis();
        return 0;
    }

    public synchronized void deleteFingerprint(KSCertificate cert, boolean notify) {
        Object[] entry = saved.remove(cert.getSubjectDn());
        if (entry != null) ((SecureData) entry[1]).clearPlain();
    }

    public synchronized Vector<KSCertificate> getCertifcateList() {
        Vector<KSCertificate> list = new Vector<>();
        for (Object[] entry : saved.values()) list.add((KSCertificate) entry[0]);
        return list;
    }

    public void setFingerprintCertManagerCallback(Callback callback) {
        this.callback = callback;
    }

    public void setAutoSign(boolean on) {
        autoSign = on;
    }

    public void setAutoSignInterval(int seconds) {
        autoSignIntervalMillis = seconds * 1000L;
    }

    /** Nothing is ever pending: prompts end at once. */
    public void cancelFingerprintAuthentication() {
    }

    /** Prompts, then signs (CMS SignedData) and tells the callback. */
    public void koscomSign(KSCertificate cert, byte[] plain) {
        Callback cb = callback;
        try {
            byte[] sign = KSSign.koscomSign(cert, plain, password(cert));
            lastAuthentication = System.currentTimeMillis();
            if (cb != null) cb.onAuthenticationSucceeded(OPERATION.SIGN, 0, sign);
        } catch (KSException e) {
            if (cb != null) cb.onAuthenticationError(e.errorCode, e.getMessage());
        }
    }

    /** Signs without a prompt within the auto-sign interval; null otherwise. */
    public byte[] koscomSign_Auto(KSCertificate cert, byte[] plain) {
        try {
            return autoSignOpen() ? KSSign.koscomSign(cert, plain, password(cert)) : null;
        } catch (KSException e) {
            return null;
        }
    }

    public byte[] koscomBriefSign_Auto(KSCertificate cert, byte[] plain) {
        try {
            return autoSignOpen() ? KSSign.briefSign(cert, plain, password(cert)) : null;
        } catch (KSException e) {
            return null;
        }
    }

    /** Prompts, then gives the callback the key's R value. */
    public void getRandom(KSCertificate cert) {
        Callback cb = callback;
        try {
            byte[] r = KSCertificateManager.getRandom(cert, password(cert));
            lastAuthentication = System.currentTimeMillis();
            if (cb != null) cb.onAuthenticationSucceeded(OPERATION.GET_RANDOM, 0, r);
        } catch (KSException e) {
            if (cb != null) cb.onAuthenticationError(e.errorCode, e.getMessage());
        }
    }

    private boolean autoSignOpen() {
        return autoSign && System.currentTimeMillis() - lastAuthentication <= autoSignIntervalMillis;
    }

    private synchronized SecureData password(KSCertificate cert) throws KSException {
        Object[] entry = saved.get(cert.getSubjectDn());
        if (entry == null) throw new KSException(KSException.NO_KEY_FILE);
        return (SecureData) entry[1];
    }
}
