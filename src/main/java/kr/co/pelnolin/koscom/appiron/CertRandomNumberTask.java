/*
 * Requests a number from the server with a fresh KSICRProtocol import1 call, and returns it under
 * PARAM_DATA when the reply code is SC200. Any other code becomes RESULT_ERROR_2 with "[code]
 * message". Any exception becomes RESULT_ERROR_2 with a fixed message. The result is then posted
 * through the bridge's shared holder and handler.
 */
package kr.co.pelnolin.koscom.appiron;

import com.lumensoft.icrp.KSICRProtocol;

import java.util.Hashtable;

import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;

import org.json.JSONObject;

/** 인증번호요청 스레드 */
public class CertRandomNumberTask implements Runnable {
    public final CertBridge bridge;
    public final JSONObject request;

    public CertRandomNumberTask(CertBridge certBridge, JSONObject data) {
        bridge = certBridge;
        request = data;
    }

    @Override
    public void run() {
        JSONObject result = new JSONObject();
        try {
            // The random value is put before the protocol is built, so it stays in the result even
            // if building the protocol fails, unlike the export task's order.
            result.put(SKSHybridParamDef.PARAM_RANDOM, request.getString(SKSHybridParamDef.PARAM_RANDOM));
            // The new protocol replaces the bridge's instance, so later calls through getProtocol
            // use this one.
            CertBridge.setProtocol(bridge, new KSICRProtocol(CertBridge.getServerIp(bridge), CertBridge.getServerPort(bridge)));
            Hashtable<String, Object> responseTable = CertBridge.getProtocol(bridge).import1();
            String code = (String) responseTable.get("CODE");
            String message = (String) responseTable.get("MESSAGE");
            // Read for every reply but put into the result only on SC200.
            String dnsNumber = (String) responseTable.get("RANDOMNUMBER");

            if (code.equals("SC200")) {

                result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
                result.put(SKSHybridParamDef.PARAM_MESSAGE, "인증번호 요청이 성공하였습니다.");
                result.put(SKSHybridParamDef.PARAM_DATA, dnsNumber);
            } else {
                result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
                result.put(SKSHybridParamDef.PARAM_MESSAGE, String.format("[%s] %s", code, message));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
                result.put(SKSHybridParamDef.PARAM_MESSAGE, "인증번호 요청이 실패하였습니다.");
            } catch (Exception ignored) {
            }
        }

        CertBridge.getResultHolder(bridge).params = request;
        CertBridge.getResultHolder(bridge).resultJson = result;
        bridge.handler.sendMessage(bridge.handler.obtainMessage(CertBridge.getResultHolder(bridge).what));
    }
}
