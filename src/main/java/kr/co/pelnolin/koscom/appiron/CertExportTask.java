/*
 * Sends a stored certificate and its private key out through KSICRProtocol export1, once the
 * request fields, the certificate, its key file and its password have all passed. run builds a
 * fresh protocol from the bridge's server address, then checks the JSON request in a fixed order,
 * and the first failing check sets the code and message. Every outcome, a thrown exception
 * included, ends in the same step: the request and result go into the bridge's shared result
 * holder, and the handler is sent the holder's what code.
 */
package kr.co.pelnolin.koscom.appiron;

import com.lumensoft.icrp.KSICRProtocol;
import com.lumensoft.ks.KSCertificate;
import com.lumensoft.ks.KSCertificateManager;
import com.signkorea.securedata.SecureData;

import java.util.Hashtable;

import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONObject;

/** 인증서 내보내기 스레드 */
public class CertExportTask implements Runnable {
    /**
     * Supplies the server address, a replaceable protocol slot, certificate lookup by DN, the
     * shared result holder and the handler; run replaces the protocol and writes into the result
     * holder.
     */
    public final CertBridge bridge;
    /**
     * getString throws on an absent key, which lands in the catch and yields RESULT_ERROR_6.
     */
    public final JSONObject request;

    public CertExportTask(CertBridge certBridge, JSONObject data) {
        bridge = certBridge;
        request = data;
    }

    @Override
    public void run() {
        JSONObject result = new JSONObject();
        try {
            // The protocol is built first on every run, so a failure here also leaves the random
            // value out of the result; export1 later runs on this same instance through
            // getProtocol.
            CertBridge.setProtocol(bridge, new KSICRProtocol(CertBridge.getServerIp(bridge), CertBridge.getServerPort(bridge)));
            result.put(SKSHybridParamDef.PARAM_RANDOM, request.getString(SKSHybridParamDef.PARAM_RANDOM));

            String id = request.getString(SKSHybridParamDef.PARAM_DN);
            String dnsNumber = request.getString(SKSHybridParamDef.PARAM_RANDOM_NUMBER);
            String password = request.getString(SKSHybridParamDef.PARAM_PASSWORD);

            if (StringUtil.isNullOrEmpty(id)) {
                result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_3);
                result.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 dn값을 입력해주세요.");
            } else if (StringUtil.isNullOrEmpty(password)) {
                result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_4);
                result.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 비밀번호를 입력해주세요.");
            } else if (StringUtil.isNullOrEmpty(dnsNumber)) {
                result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_7);
                result.put(SKSHybridParamDef.PARAM_MESSAGE, "인증번호가 존재하지 않습니다.");
            } else if (dnsNumber.length() != 12) {
                result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_9);
                result.put(SKSHybridParamDef.PARAM_MESSAGE, "인증번호가 12자리가 아닙니다.");
            } else {
                KSCertificate certificate = CertBridge.findCertificateByDnStatic(bridge, id);

                if (certificate == null) {
                    result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
                    result.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서가 존재하지 않습니다.");
                } else {
                    // The certificate bytes and private key are read before the key-file check;
                    // export1 runs only when the key file exists and checkPwd returns true.
                    byte[] signCertData = certificate.getCertByteArray();
                    byte[] signKeyData = KSCertificateManager.getPri(certificate);

                    if (!certificate.isKeyFileExist()) {
                        result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_8);
                        result.put(SKSHybridParamDef.PARAM_MESSAGE, "키 파일이 존재하지 않습니다.");
                    } else if (KSCertificateManager.checkPwd(certificate, new SecureData(password.getBytes()))) {
                        Hashtable<String, Object> resultTable = CertBridge.getProtocol(bridge).export1(signCertData, signKeyData, dnsNumber);

                        String code = (String) resultTable.get("CODE");
                        String message = (String) resultTable.get("MESSAGE");

                        // Only the exact code SC202 counts as success; any other code X is passed
                        // on as "[X] text" under RESULT_ERROR_6, and a missing CODE makes equals
                        // throw into the catch.
                        if (code.equals("SC202")) {
                            result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
                            result.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 내보내기 성공하였습니다.");
                        } else {
                            result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_6);
                            result.put(SKSHybridParamDef.PARAM_MESSAGE, String.format("[%s] %s", code, message));
                        }
                    } else {
                        result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_5);
                        result.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 비밀번호가 틀렸습니다.");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_6);
                // The exception's message is appended to the fixed text, so a null message shows
                // as the word null.
                result.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 내보내기 실패하였습니다. " + e.getMessage());
            } catch (Exception jsonException) {
                jsonException.printStackTrace();
            }
        }

        // If a step threw, the result posted here holds an error code and message, plus the random
        // value only if that key was read.
        CertBridge.getResultHolder(bridge).params = request;
        CertBridge.getResultHolder(bridge).resultJson = result;
        bridge.handler.sendMessage(bridge.handler.obtainMessage(CertBridge.getResultHolder(bridge).what));
    }
}
