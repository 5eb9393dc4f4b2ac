/*
 * Turns fingerprint-authentication callbacks into one result for the owner bridge. The error, help
 * and failed callbacks each switch off the owner's fingerprint auto-sign and write error code 4, 3
 * or 2 with a message. The success callback writes a success code and the Base64 signature, or
 * error 6 when no signature came back. Every callback then stores resultJson as the params and
 * failureJson as the result in the owner's holder, and sends one message to the owner's handler.
 */
package kr.co.pelnolin.koscom.appiron;

import com.lumensoft.ks.KSBase64;
import com.signkorea.certmanager.FingerprintCertManager;

import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;

import org.json.JSONObject;

public class FingerprintResultCallback implements FingerprintCertManager.Callback {
	public final CertBridge owner;
	/**
	 * Despite its name, this receives the outcome on all four paths, success included.
	 */
	public final JSONObject failureJson;
	/**
	 * Never written here. It is only passed on as the holder's params, where ResultHandler reads
	 * the callback name from it. Without that key, getString throws and nothing is delivered.
	 */
	public final JSONObject resultJson;

	public FingerprintResultCallback(CertBridge caller, JSONObject failureJson, JSONObject resultJson) {
		this.owner = caller;
		this.failureJson = failureJson;
		this.resultJson = resultJson;
	}

	@Override
	public void onAuthenticationError(int errMsgId, CharSequence errString) {

		SKSLog.e("onAuthenticationError : " + errMsgId + " / " + errString.toString());

		owner.setFingerprintAutoSign(false);

		try {
			failureJson.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_4);
			failureJson.put(SKSHybridParamDef.PARAM_MESSAGE, "onAuthenticationError : " + errMsgId + " / " + errString.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// sendResult
		CertBridge.getResultHolder(owner).params = resultJson;
		CertBridge.getResultHolder(owner).resultJson = failureJson;
		owner.handler.sendMessage(owner.handler.obtainMessage(CertBridge.getResultHolder(owner).what));
	}

	@Override
	public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

		SKSLog.e("onAuthenticationHelp : " + helpMsgId + " / " + helpString.toString());

		// A help notice is treated as final here, just like an error. Auto-sign is turned off and
		// error 3 is sent.
		owner.setFingerprintAutoSign(false);

		try {
			failureJson.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_3);
			failureJson.put(SKSHybridParamDef.PARAM_MESSAGE, "onAuthenticationHelp : " + helpMsgId + " / " + helpString.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// sendResult
		CertBridge.getResultHolder(owner).params = resultJson;
		CertBridge.getResultHolder(owner).resultJson = failureJson;
		owner.handler.sendMessage(owner.handler.obtainMessage(CertBridge.getResultHolder(owner).what));
	}

	@Override
	public void onAuthenticationFailed() {

		// Unlike the success path, every failure path turns auto-sign off before reporting.
		owner.setFingerprintAutoSign(false);

		try {
			failureJson.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
			failureJson.put(SKSHybridParamDef.PARAM_MESSAGE, "onAuthenticationFailed");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// sendResult
		CertBridge.getResultHolder(owner).params = resultJson;
		CertBridge.getResultHolder(owner).resultJson = failureJson;
		owner.handler.sendMessage(owner.handler.obtainMessage(CertBridge.getResultHolder(owner).what));
	}

	@Override
	public void onAuthenticationSucceeded(FingerprintCertManager.OPERATION operation, int state, byte[] signedMessage) {

		SKSLog.e("###### onAuthenticationSucceeded");

		// signedResult
		try {
			// A null signature gives error 6. A present one gives a success code, the signature,
			// and an empty message.
			if (signedMessage != null) {
				try {
					byte[] output = KSBase64.encode(signedMessage);
					failureJson.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
					// The Base64 bytes become text through the platform default charset.
					failureJson.put(SKSHybridParamDef.PARAM_SIGN, new String(output));
					failureJson.put(SKSHybridParamDef.PARAM_MESSAGE, "");
				} catch (Exception e) {
					e.printStackTrace();
					failureJson.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_6);
					failureJson.put(SKSHybridParamDef.PARAM_MESSAGE, "서명 생성중 오류가 발생하였습니다.");
				}
			} else {
				failureJson.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_6);
				failureJson.put(SKSHybridParamDef.PARAM_MESSAGE, "서명 생성중 오류가 발생하였습니다.");
			}


		} catch (Exception e) {
			e.printStackTrace();
		}

		// sendResult
		CertBridge.getResultHolder(owner).params = resultJson;
		CertBridge.getResultHolder(owner).resultJson = failureJson;
		owner.handler.sendMessage(owner.handler.obtainMessage(CertBridge.getResultHolder(owner).what));
	}
}
