/*
 * Verifies a certificate's password for a DN without changing anything. The DN and password are
 * checked for emptiness, the certificate is found through the bridge, and checkPwd decides between
 * RESULT_SUCCESS and RESULT_ERROR_5. Every path ends by writing the request and result to the
 * shared holder and posting the holder's what code to the handler.
 */
package kr.co.pelnolin.koscom.appiron;

import com.lumensoft.ks.KSCertificate;
import com.lumensoft.ks.KSCertificateManager;
import com.signkorea.securedata.SecureData;

import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONObject;

/** 인증서 비밀번호 확인 스레드 */
public class CertPasswordCheckTask implements Runnable {
    public final CertBridge bridge;
    public final JSONObject request;

    public CertPasswordCheckTask(CertBridge certBridge, JSONObject data) {
        bridge = certBridge;
        request = data;
    }

    @Override
    public void run() {
        JSONObject result = new JSONObject();
        try {
            // Only this key is read with getString, so a request without it throws at once and the
            // posted result is empty.
            result.put(SKSHybridParamDef.PARAM_RANDOM, request.getString(SKSHybridParamDef.PARAM_RANDOM));

            // optString returns an empty string for an absent key, so a missing DN or password
            // reaches the emptiness checks instead of throwing.
            String id = request.optString(SKSHybridParamDef.PARAM_DN);
            String password = request.optString(SKSHybridParamDef.PARAM_PASSWORD);

            if (StringUtil.isNullOrEmpty(id)) {
                result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_3);
                result.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 dn값을 입력해주세요.");
            } else if (StringUtil.isNullOrEmpty(password)) {
                result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_4);
                result.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 비밀번호를 입력해주세요.");
            } else {
                KSCertificate certificate = CertBridge.findCertificateByDnStatic(bridge, id);

                if (certificate == null) {
                    result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
                    result.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서가 존재하지 않습니다.");
                } else {
                    if (KSCertificateManager.checkPwd(certificate, new SecureData(password.getBytes()))) {
                        result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
                        // Success carries an empty message.
                        result.put(SKSHybridParamDef.PARAM_MESSAGE, "");
                    } else {
                        result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_5);
                        result.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 비밀번호가 틀렸습니다.");
                    }
                }
            }
        } catch (Exception e) {
            // Only prints, so an exception after the random value was put leaves a result with
            // that value and no code.
            e.printStackTrace();
        }

        CertBridge.getResultHolder(bridge).params = request;
        CertBridge.getResultHolder(bridge).resultJson = result;
        bridge.handler.sendMessage(bridge.handler.obtainMessage(CertBridge.getResultHolder(bridge).what));
    }
}
