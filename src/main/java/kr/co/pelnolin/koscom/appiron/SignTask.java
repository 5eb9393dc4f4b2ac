/*
 * Signs the request's plain text with a stored certificate on a background thread and reports a
 * JSON reply through the bridge. The certificate is unlocked either by a password, checked before
 * signing, or by the bridge's fingerprint manager. The password path signs, fetches a random value
 * and falls through to a shared encoding step, while a successful biometric sign registers a
 * callback and returns early. Other outcomes are stored in the bridge's result holder and posted
 * to its handler.
 */
package kr.co.pelnolin.koscom.appiron;

import android.os.Build;

import com.lumensoft.ks.KSBase64;
import com.lumensoft.ks.KSCertificate;
import com.lumensoft.ks.KSCertificateManager;
import com.lumensoft.ks.KSSign;
import com.signkorea.securedata.SecureData;

import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONObject;

/**
 * Background task for signing operations
 */
public class SignTask implements Runnable {
    public final CertBridge bridge;
    public final JSONObject params;
    
    public SignTask(CertBridge bridge, JSONObject params) {
        this.bridge = bridge;
        this.params = params;
    }
    
    @Override
    public void run() {
        JSONObject ret = new JSONObject();
        
        try {
            // Put first: org.json getString throws on a missing key, so if any later key is absent
            // the reply still carries this random value along with an error code.
            ret.put(SKSHybridParamDef.PARAM_RANDOM, params.getString(SKSHybridParamDef.PARAM_RANDOM));
            // All of dn, ptext, password, bio and type are read with getString, so a missing key
            // throws and the outer catch turns it into ERROR_6.
            String dn = params.getString(SKSHybridParamDef.PARAM_DN);
            String ptext = params.getString(SKSHybridParamDef.PARAM_PTEXT);
            String password = params.getString(SKSHybridParamDef.PARAM_PASSWORD);
            // Biometrics is chosen only when bio is exactly "Y"; any other value uses the password
            // path.
            boolean biometrics = "Y".equals(params.getString(SKSHybridParamDef.PARAM_BIO));
            // Type "1" selects the brief sign; every other value, such as "2" or "", selects
            // koscomSign.
            boolean FIDO = !"1".equals(params.getString(SKSHybridParamDef.PARAM_TYPE));
            
            // Checks run in order: dn first, then password, which is required only when biometrics
            // is off, so an empty password with bio "Y" passes.
            if (StringUtil.isNullOrEmpty(dn)) {
                ret.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_3);
                ret.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 dn값을 입력해주세요.");
            } else if (StringUtil.isNullOrEmpty(password) && !biometrics) {
                ret.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_4);
                ret.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 비밀번호를 입력해주세요.");
            } else {
                byte[] sign = null;
                byte[] rValue = null;
                
                if (biometrics) {
                    // Biometrics authentication
                    if (CertBridge.getFingerprintManager(bridge) == null) {
                        // Without a fingerprint manager the biometric path cannot run and reports
                        // ERROR_6.
                        ret.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_6);
                        ret.put(SKSHybridParamDef.PARAM_MESSAGE, "서명 생성에 실패하였습니다.");
                    } else {
                        // The biometric path looks the certificate up through the bridge's
                        // fingerprint lookup, not the DN lookup used with a password.
                        KSCertificate cert = bridge.findFingerprintCertificate(dn);
                        if (cert == null) {
                            ret.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
                            ret.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서가 존재하지 않습니다.");
                        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            // Biometrics not supported below API 23
                        } else {
                            // Initiate biometrics sign - on success the result comes via callback
                            if (FIDO) {
                                sign = CertBridge.getFingerprintManager(bridge).koscomSign_Auto(cert, ptext.getBytes());
                            } else {
                                sign = CertBridge.getFingerprintManager(bridge).koscomBriefSign_Auto(cert, ptext.getBytes());
                            }
                            if (sign != null) {
                                try {

                                    // The signature is encoded before the callback is built so the
                                    // callback receives the final Base64 bytes together with ret,
                                    // which already holds the success code.
                                    byte[] signLne = KSBase64.encode(sign);

                                    ret.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);

                                    // Clearing first and then registering replaces any callback
                                    // left by an earlier request with one bound to this task, its
                                    // encoded signature and its reply.
                                    CertBridge.getFingerprintManager(bridge).setFingerprintCertManagerCallback(null);
                                    CertBridge.getFingerprintManager(bridge).setFingerprintCertManagerCallback(new SignResultCallback(this, signLne, ret));

                                    CertBridge.getFingerprintManager(bridge).getRandom(cert);
                                    // Returning here skips the holder write and handler message at
                                    // the end of run, so on this path run itself sends nothing.
                                    return; // Wait for callback
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ret.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_6);
                                    ret.put(SKSHybridParamDef.PARAM_MESSAGE, "서명 생성중 오류가 발생하였습니다.");
                                }
                            } else {
                                ret.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_6);
                                ret.put(SKSHybridParamDef.PARAM_MESSAGE, "서명 생성중 오류가 발생하였습니다.");
                            }
                        }
                    }
                } else {
                    // Normal sign with password
                    KSCertificate cert = CertBridge.findCertificateByDnStatic(bridge, dn);
                    if (cert == null) {
                        ret.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
                        ret.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서가 존재하지 않습니다.");
                    } else {
                        // The same SecureData wraps the password for the check, the sign and the
                        // random-value fetch.
                        SecureData secudata = new SecureData(password.getBytes());
                        // A wrong password stops with ERROR_5 before any signing is tried.
                        if (!KSCertificateManager.checkPwd(cert, secudata)) {
                            ret.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_5);
                            ret.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 비밀번호가 틀렸습니다.");
                        } else {
                            if (FIDO) {
                                sign = KSSign.koscomSign(cert, ptext.getBytes(), secudata);
                            } else {
                                sign = KSSign.briefSign(cert, ptext.getBytes(), secudata);
                            }

                            // The random value is fetched only on the password path; it is added
                            // to the reply as rValue below.
                            rValue = KSCertificateManager.getRandom(cert, secudata);
                        }
                    }
                }
                
                // A non-null sign is encoded into data.sign, with data.rValue added when a random
                // value exists; when sign is null, the code and message set above are left as they
                // are.
                if (sign != null) {
                    try {
                        byte[] signLne = KSBase64.encode(sign);
                        ret.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
                        
                        JSONObject retData = new JSONObject();
                        retData.put(SKSHybridParamDef.PARAM_SIGN, new String(signLne));
                        
                        if (rValue != null) {
                            retData.put(SKSHybridParamDef.PARAM_RVALUE, new String(KSBase64.encode(rValue)));
                        }
                        // Only the length of the encoded signature is logged.
                        SKSLog.e("signLne : " + new String(signLne).length());
                        ret.put(SKSHybridParamDef.PARAM_DATA, retData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ret.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_6);
                        ret.put(SKSHybridParamDef.PARAM_MESSAGE, "서명 생성중 오류가 발생하였습니다.");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Any exception escaping the steps above overwrites the code and message with
                // ERROR_6; the put calls sit in their own try because they can throw a checked
                // JSONException.
                ret.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_6);
                ret.put(SKSHybridParamDef.PARAM_MESSAGE, "서명 생성중 오류가 발생하였습니다.");
            } catch (Exception ignored) {
            }
        }
        
        // Send result to the handler
        CertBridge.getResultHolder(bridge).params = params;
        CertBridge.getResultHolder(bridge).resultJson = ret;
        // Holder fields are set before the message is sent so the handler reads this run's params
        // and reply.
        bridge.handler.sendMessage(bridge.handler.obtainMessage(CertBridge.getResultHolder(bridge).what));
    }
}
