/*
 * Issues a certificate through the bridge's CMP client, using the reference number, authorization
 * code and password stored in the bridge's update request rather than in a request of its own. A
 * CMP200 code counts as success. Code -4100 with a message starting SKM_CA_0001 or SKM_CA_0002
 * hands off to CertBridge.startIssue and ends without posting. Every other outcome is written to
 * the shared result holder and posted to the handler.
 */
package kr.co.pelnolin.koscom.appiron;

import android.app.Activity;

import com.signkorea.securedata.SecureData;

import java.util.Hashtable;

import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;

import org.json.JSONObject;

/** 인증서 발급 스레드 */
public class CertIssueTask implements Runnable {
    public final CertBridge bridge;
    /**
     * Used only on the startIssue path.
     */
    public final Activity activity;

    public CertIssueTask(CertBridge certBridge, Activity cmpActivity) {
        bridge = certBridge;
        activity = cmpActivity;
    }

    @Override
    public void run() {
        JSONObject result = new JSONObject();
        try {
            result.put(SKSHybridParamDef.PARAM_RANDOM, CertBridge.getUpdateRequest(bridge).getString(SKSHybridParamDef.PARAM_RANDOM));

            String RefNo = CertBridge.getUpdateRequest(bridge).getString(SKSHybridParamDef.PARAM_REFER_CODE);
            String AuthCode = CertBridge.getUpdateRequest(bridge).getString(SKSHybridParamDef.PARAM_AUTH_CODE);
            String sPassword = CertBridge.getUpdateRequest(bridge).getString(SKSHybridParamDef.PARAM_PASSWORD);

            // getBytes uses the platform default charset to turn the password into bytes for
            // SecureData.
            SecureData pwd = new SecureData(sPassword.getBytes());
            CertBridge.getCmp(bridge).setBillFlag(1);
            Hashtable<String, Object> issue_res = CertBridge.getCmp(bridge).issue(RefNo, AuthCode, pwd, 256, CertBridge.getContext(bridge), false);

            String code = (String) issue_res.get("CODE");
            String message = (String) issue_res.get("MESSAGE");

            if (code.equals("CMP200")) {
                result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
                result.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 발급 완료");
            } else {
                // && binds tighter than ||, so this means code -4100 with either prefix; with code
                // -4100 and a null message, startsWith throws into the catch.
                if (code.equals("-4100") && message.startsWith("SKM_CA_0001") || code.equals("-4100") && message.startsWith("SKM_CA_0002")) {
                    CertBridge.startIssue(bridge, activity, RefNo);
                    // Returning here skips the post below, so the handler gets no message from
                    // this run.
                    return;
                }

                result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
                result.put(SKSHybridParamDef.PARAM_MESSAGE, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
                // Here the message is the exception's toString, class name included.
                result.put(SKSHybridParamDef.PARAM_MESSAGE, e.toString());
            } catch (Exception ignored) {
            }
        }

        CertBridge.getResultHolder(bridge).params = CertBridge.getUpdateRequest(bridge);
        CertBridge.getResultHolder(bridge).resultJson = result;
        bridge.handler.sendMessage(bridge.handler.obtainMessage(CertBridge.getResultHolder(bridge).what));
    }
}
