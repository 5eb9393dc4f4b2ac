/*
 * Acts as a single process-wide entry point that hands hybrid-app certificate and fingerprint
 * requests to the CertBridge singleton. Init must run first: it stores the result listener and
 * initializes CertBridge with the given context. After that, eventKoscom maps each request code to
 * one CertBridge operation, and the other methods pass through mode changes, certificate lookups
 * and status queries. The listener is only stored and returned through getKoscomListener; this
 * class never invokes it itself.
 */
package kr.co.pelnolin.finlab.koscom;

import android.app.Activity;
import android.content.Context;

import kr.co.pelnolin.finlab.koscom.listener.KoscomFrameworkListener;
import kr.co.pelnolin.koscom.appiron.CertBridge;

import org.json.JSONObject;

public class SKSHybridKoscomManager {

    private static SKSHybridKoscomManager instance;

    /**
     * Double-checked creation: the unlocked outer check avoids taking the lock once the instance
     * exists, and the inner check stops two threads that both saw null from each building an
     * instance.
     */
    public static SKSHybridKoscomManager getInstance() {
        if (instance == null) {
            synchronized (SKSHybridKoscomManager.class) {
                if (instance == null) {
                    instance = new SKSHybridKoscomManager();
                }
            }
        }
        return instance;
    }

    private KoscomFrameworkListener koscomListener = null;

    /**
     * A repeated call replaces the stored listener and calls CertBridge init again with the new
     * context.
     */
    public void Init(Context context, KoscomFrameworkListener listener) {
        this.koscomListener = listener;
        CertBridge.getInstance().init(context);
    }

    public KoscomFrameworkListener getKoscomListener() {
        return this.koscomListener;
    }

    public void closeKoscom() {
        CertBridge.getInstance().closeProtocol();
    }

    /**
     * Codes are matched with url.equals, so a null url throws NullPointerException, and a code
     * that matches no branch is silently ignored. Only the A017 and A029 branches pass the
     * activity on to CertBridge.
     */
    public void eventKoscom(String url, JSONObject param, Activity activity) {
        if(url.equals("A014")) {
            CertBridge.getInstance().signWithFingerprintAsync(param);
        }
        else if(url.equals("A017")) {
            CertBridge.getInstance().updateCertificate(param, activity);
        }
        else if(url.equals("A021")) {
            CertBridge.getInstance().listCertificates(param);
        }
        else if(url.equals("A022")) {
            CertBridge.getInstance().deleteFingerprintCertificateAsync(param);
        }
        else if(url.equals("A023")) {
            CertBridge.getInstance().deleteCertificate(param);
        }
        else if(url.equals("A025")) {
            CertBridge.getInstance().getCertificateInfo(param);
        }
        else if(url.equals("A026")) {
            CertBridge.getInstance().listCertificatesAsync(param);
        }
        else if(url.equals("A027")) {
            CertBridge.getInstance().getCertificateInfoAsync(param);
        }
        else if(url.equals("A028")) {
            CertBridge.getInstance().deleteCertificateAsync(param);
        }
        else if(url.equals("A029")) {
            CertBridge.getInstance().issueCertificate(param, activity);
        }
        else if(url.equals("A030")) {
            CertBridge.getInstance().saveFingerprintCertificate(param);
        }
        else if(url.equals("A036")) {
            CertBridge.getInstance().deleteFingerprintCertificate(param);
        }
        else if(url.equals("A037")) {
            CertBridge.getInstance().signAsync(param);
        }
        else if(url.equals("A038")) {
            CertBridge.getInstance().signWithFingerprint(param);
        }
    }

    public void eventBillingIssue(Activity activity) {
        CertBridge.getInstance().runUpdateThread(activity);
    }

    public void eventBillingUpdate(Activity activity) {
        CertBridge.getInstance().runIssueThread(activity);
    }

    public void changeFingerMode(boolean isFingerMode) {
        CertBridge.getInstance().setFingerprintAutoSign(isFingerMode);
    }

    public JSONObject getCertInfo(String policy, boolean isMySign) {
        return CertBridge.getInstance().getCertificateJson(policy, isMySign);
    }

    public String getBioState() {
        return CertBridge.getInstance().getFingerprintStatus();
    }

}
