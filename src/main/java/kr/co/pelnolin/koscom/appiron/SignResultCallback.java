/*
 * Handles fingerprint callbacks for a SignTask. On success with GET_RANDOM, it puts the task's
 * sign data and, when present, the Base64 of the returned bytes into a data object inside
 * resultJson. Any other operation gets error 6. Errors are passed to the bridge's
 * postFingerprintError with the task's params.
 */
package kr.co.pelnolin.koscom.appiron;

import com.lumensoft.ks.KSBase64;
import com.signkorea.certmanager.FingerprintCertManager;

import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;

import org.json.JSONObject;

/**
 * onAuthenticationSucceeded and onAuthenticationError send a result. The help and failed callbacks
 * just log, so nothing reaches the handler on those paths.
 */
public class SignResultCallback implements FingerprintCertManager.Callback {
    public final SignTask owner;
    public final byte[] signData;
    public final JSONObject resultJson;

    public SignResultCallback(SignTask caller, byte[] signData, JSONObject resultJson) {
    	this.owner = caller;
    	this.signData = signData;
    	this.resultJson = resultJson;
    }

	@Override
	public void onAuthenticationError(int errMsgId, CharSequence errString) {
		SKSLog.e("KOSKOM", ">>>>>>>> onAuthenticationError : " + errMsgId);
		// The errMsgId is only logged. The caller always receives error 6 with a fixed message.
		owner.bridge.postFingerprintError(owner.params, resultJson, SKSHybridParamDef.RESULT_ERROR_6, "서명 생성중 오류가 발생하였습니다.");
	}

	@Override
	public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
		SKSLog.e("KOSKOM", ">>>>>>>> onAuthenticationHelp : " + helpMsgId);
	}
	
	@Override
	public void onAuthenticationFailed() {
		SKSLog.e("KOSKOM", ">>>>>>>> onAuthenticationFailed");
	}
	
	@Override
	public void onAuthenticationSucceeded(FingerprintCertManager.OPERATION operation, int resultCode, byte[] resultData) {
		
		SKSLog.e("KOSKOM", ">>>>>>>> onAuthenticationSucceeded : " + resultCode + " / " + operation);
		
		try {
			if (operation == FingerprintCertManager.OPERATION.GET_RANDOM) {
				
			    JSONObject dataJson = new JSONObject();
				
				// No code is written on this path, so resultJson keeps whatever code it already
				// held. The sign data is turned into text with the default charset.
				dataJson.put(SKSHybridParamDef.PARAM_SIGN, new String(signData));
				
				// When resultData is null, the data object holds only the sign value and no random
				// value.
				if (resultData != null) {
					dataJson.put(SKSHybridParamDef.PARAM_RVALUE, new String(KSBase64.encode(resultData)));
				}
				
				resultJson.put(SKSHybridParamDef.PARAM_DATA, dataJson);
				
			} else { // OPERATION not supported
				resultJson.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_6);
				resultJson.put(SKSHybridParamDef.PARAM_MESSAGE, "서명 생성중 오류가 발생하였습니다.");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// sendResult
		CertBridge.getResultHolder(owner.bridge).params = owner.params;
		CertBridge.getResultHolder(owner.bridge).resultJson = resultJson;
		owner.bridge.handler.sendMessage(owner.bridge.handler.obtainMessage(CertBridge.getResultHolder(owner.bridge).what));
 	}
}
