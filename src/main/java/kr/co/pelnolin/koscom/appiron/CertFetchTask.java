/*
 * Imports a certificate through the bridge's protocol object on a background thread, saves it with
 * its key, and reports the outcome as JSON. The reply starts by echoing the request's random
 * value, then carries a success code with the certificate's JSON form, a save error, or the
 * import's own code and message. Whatever was built is stored in the bridge's result holder and
 * posted to the bridge's handler.
 */
package kr.co.pelnolin.koscom.appiron;

import com.lumensoft.ks.KSCertificate;

import java.io.IOException;
import java.util.Hashtable;

import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;

import org.json.JSONObject;

/**
 * Background task for certificate fetching/import
 */
public class CertFetchTask implements Runnable {
    public final CertBridge bridge;
    public final JSONObject params;
    
    public CertFetchTask(CertBridge bridge, JSONObject params) {
        this.bridge = bridge;
        this.params = params;
    }
    
    @Override
    public void run() {
        JSONObject result = new JSONObject();
        
        try {
            result.put(SKSHybridParamDef.PARAM_RANDOM, params.getString(SKSHybridParamDef.PARAM_RANDOM));
            
            // Import the certificate
            Hashtable<String, Object> certTable = CertBridge.getProtocol(bridge).import2();
            
            String errCode = (String) certTable.get("CODE");
            String errMsg = (String) certTable.get("MESSAGE");
            SKSLog.e("###### errCode : " + errCode);
            
            // Only the code SC201 leads to saving; any other code becomes ERROR_4 with a message
            // such as "[CODE] text". A missing CODE entry makes equals throw, which the outer
            // catch takes.
            if (errCode.equals("SC201")) {
                // Import success - save certificate and key
                byte[] cert = (byte[]) certTable.get("CERT");
                byte[] key = (byte[]) certTable.get("KEY");
                
                try {
                    CertBridge.getProtocol(bridge).saveCertAndKey(cert, key, CertBridge.getContext(bridge));
                    
                    result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
                    result.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 가져오기 성공하였습니다.");
                    
                    KSCertificate certi = new KSCertificate(cert, "");
                    result.put(SKSHybridParamDef.PARAM_DATA, CertBridge.certificateToJsonStatic(bridge, certi));
                } catch (IOException e) {
                    // A save failure gives ERROR_2 and skips building the certificate JSON.
                    result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
                    result.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 저장 실패 1");
                }
            } else {
                result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_4);
                result.put(SKSHybridParamDef.PARAM_MESSAGE, String.format("[%s] %s", errCode, errMsg));
            }
        } catch (Exception e) {
            // Other exceptions are only printed; the partly built result is still delivered below.
            e.printStackTrace();
        }
        
        // Update result holder and notify the handler
        CertBridge.getResultHolder(bridge).params = params;
        CertBridge.getResultHolder(bridge).resultJson = result;
        // Both holder fields are written before the message is sent, so the handler reading the
        // holder finds this run's params and result; the message's what value also comes from the
        // holder.
        bridge.handler.sendMessage(bridge.handler.obtainMessage(CertBridge.getResultHolder(bridge).what));
    }
}
