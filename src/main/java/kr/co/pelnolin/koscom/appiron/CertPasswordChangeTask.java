/*
 * Changes a stored certificate's password after checking the DN and the old password, and that the
 * new password matches its confirmation. run checks the request fields in order, looks up the
 * certificate through the bridge, verifies the old password with checkPwd and the new one with the
 * bridge's strength check, and calls changePwd only when every check passes. The first failing
 * check sets the code and message. The request and result are then written to the shared result
 * holder, and the handler is posted.
 */
package kr.co.pelnolin.koscom.appiron;

import com.lumensoft.ks.KSCertificate;
import com.lumensoft.ks.KSCertificateManager;
import com.signkorea.securedata.SecureData;

import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONObject;

/** 인증서 비밀번호 변경 스레드 */
public class CertPasswordChangeTask implements Runnable {
    public final CertBridge bridge;
    public final JSONObject request;

    public CertPasswordChangeTask(CertBridge certBridge, JSONObject data) {
        bridge = certBridge;
        request = data;
    }

    @Override
    public void run() {
        JSONObject result = new JSONObject();
        try {
            result.put(SKSHybridParamDef.PARAM_RANDOM, request.getString(SKSHybridParamDef.PARAM_RANDOM));

            // getString throws on an absent key, and the catch below only prints, so the posted
            // result then holds the random value or nothing, with no code.
            String id = request.getString(SKSHybridParamDef.PARAM_DN);
            String old = request.getString(SKSHybridParamDef.PARAM_PASSWORD_1);
            String val = request.getString(SKSHybridParamDef.PARAM_PASSWORD_2);
            String check = request.getString(SKSHybridParamDef.PARAM_PASSWORD_3);

            if (StringUtil.isNullOrEmpty(id)) {
                result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_3);
                result.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 dn값을 입력해주세요.");
            } else if (StringUtil.isNullOrEmpty(old)) {
                result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_4);
                result.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 비밀번호를 입력해주세요.");
            } else if (StringUtil.isNullOrEmpty(val)) {
                result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_5);
                result.put(SKSHybridParamDef.PARAM_MESSAGE, "변경할 인증서 비밀번호를 입력해주세요.");
            } else if (StringUtil.isNullOrEmpty(check)) {
                result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_6);
                result.put(SKSHybridParamDef.PARAM_MESSAGE, "확인할 인증서 비밀번호를 입력해주세요.");
            } else if (!val.equals(check)) {
                result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_7);
                result.put(SKSHybridParamDef.PARAM_MESSAGE, "변경할 인증서 비밀번호가 일치하지 않습니다.");
            } else {
                KSCertificate certificate = CertBridge.findCertificateByDnStatic(bridge, id);
                // All three checks run before the branches below, and the strength check runs even
                // when the certificate is missing or the old password fails; only the first
                // failing branch is reported.
                boolean oldPasswordCheck = certificate != null && KSCertificateManager.checkPwd(certificate, new SecureData(old.getBytes()));
                int passwordStrengthCheckResult = bridge.checkPasswordStrength(val);

                if (certificate == null) {
                    result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
                    result.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서가 존재하지 않습니다.");
                } else if (!oldPasswordCheck) {
                    result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_8);
                    result.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 비밀번호가 틀렸습니다.");
                } else if (passwordStrengthCheckResult != 0) {
                    // Strength failures use the literal code "10", with the bridge's message for
                    // that nonzero result.
                    result.put(SKSHybridParamDef.PARAM_CODE, "10");
                    result.put(SKSHybridParamDef.PARAM_MESSAGE, bridge.errorMessage(passwordStrengthCheckResult));
                } else {
                    // changePwd reports success as 0; any other return value gives RESULT_ERROR_9.
                    if (KSCertificateManager.changePwd(certificate, new SecureData(old.getBytes()), new SecureData(val.getBytes())) != 0) {
                        result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_9);
                        result.put(SKSHybridParamDef.PARAM_MESSAGE, "비밀번호 변경에 실패하였습니다.");
                    } else {
                        result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
                        result.put(SKSHybridParamDef.PARAM_MESSAGE, "비밀번호 변경이 완료되었습니다.");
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
