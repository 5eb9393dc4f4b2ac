/*
 * Renews a stored certificate described by the owner's issue request, and runs as a Runnable. It
 * reads the random value, DN and password from that request and validates them. It then finds the
 * certificate by DN, loads its key, checks the password and calls update on the owner's cmp
 * object. Each outcome is written as a code and message into resultJson, stored with the request
 * in the owner's result holder, and posted to the owner's handler. The one exception is the
 * reissue branch, which returns without posting.
 */
package kr.co.pelnolin.koscom.appiron;

import android.app.Activity;

import com.lumensoft.ks.KSCertificate;
import com.lumensoft.ks.KSCertificateManager;
import com.lumensoft.ks.KSException;
import com.signkorea.securedata.SecureData;

import java.util.Hashtable;

import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONObject;

public class CertImportTask implements Runnable {
	public final CertBridge owner;
	public final Activity activity;

    public CertImportTask(CertBridge owner, Activity activity) {
    	this.owner = owner;
    	this.activity = activity;
    }

	@Override
	public void run() {

		JSONObject resultJson = new JSONObject();

		try {
			
			// The random value is copied first. If the request lacks it, getString throws, the
			// outer catch skips every check, and an empty resultJson is sent.
			resultJson.put(SKSHybridParamDef.PARAM_RANDOM, CertBridge.getIssueRequest(owner).getString(SKSHybridParamDef.PARAM_RANDOM));

			String dn = CertBridge.getIssueRequest(owner).getString(SKSHybridParamDef.PARAM_DN);
			String certPwd = CertBridge.getIssueRequest(owner).getString(SKSHybridParamDef.PARAM_PASSWORD);
			
			// DN is checked before the password, so when both are empty the result is error 3.
			if (StringUtil.isNullOrEmpty(dn)) {
				resultJson.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_3);
				resultJson.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 dn값을 입력해주세요.");
				
			} else if (StringUtil.isNullOrEmpty(certPwd)) {
				resultJson.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_4);
				resultJson.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 비밀번호를 입력해주세요.");
				
			} else {			
				KSCertificate cert1 = CertBridge.findCertificateByDn(owner, dn);
				
				if (cert1 != null) {
					CertBridge.getCmp(owner).setBillFlag(1);
					
					byte[] kmCert = null;
					
					// A KSException leaves kmCert null, which is reported below as error 6.
					try {
						kmCert = CertBridge.getCmp(owner).getKeyFromLocal (cert1.getPath());
					} catch (KSException e) {
						e.printStackTrace();
					}
					
					if (kmCert == null) {
						resultJson.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_6);
						resultJson.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 갱신에 실패하였습니다.");
						
					} else {		
						// Any exception in this block, including from update or a null CODE, is
						// reported as error 6, a renewal failure.
						try {
							// The password is turned into bytes with the platform default charset.
							SecureData pw = new SecureData(certPwd.getBytes());
							boolean dbPwdConfirm = KSCertificateManager.checkPwd(cert1, pw);
							
							if (dbPwdConfirm) {
								// Host and port can be overridden through the system properties
								// koscom.cmp.host and koscom.cmp.port. Otherwise the defaults
								// written here are used.
								Hashtable<String, Object> results = CertBridge.getCmp(owner).update(cert1.getPath(), pw , 
										System.getProperty("koscom.cmp.host", "203.0.113.100"), 
										Integer.getInteger("koscom.cmp.port", 4099), 
										300, 
										256, 
										CertBridge.getContext(owner));
					
								String code = (String)results.get("CODE");	
								String message = (String)results.get("MESSAGE");
								
								SKSLog.e("###### errCode : [" + code + "]");
		            
								// 인증서갱신
								if (code.equals("CMP201")) {
									resultJson.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
									resultJson.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 갱신이 완료되었습니다.");
									
								} else { // 인증서 갱신실패시 재발급
									// Example: CODE "-4100" with a MESSAGE starting "SKM_CA_0002"
									// calls reissueCertificate and returns, so this task posts no
									// result. CODE "-4100" with any other message gives error 7
									// carrying the update message.
									if ((code.equals("-4100") && message.startsWith("SKM_CA_0001")) || 
										(code.equals("-4100") && message.startsWith("SKM_CA_0002"))) { 
										
										CertBridge.reissueCertificate(owner, activity, cert1.getSerialNumberInt());
										return;
										
									} else {
										resultJson.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_7);
										resultJson.put(SKSHybridParamDef.PARAM_MESSAGE, message);
									}
								}
								
							} else {
								resultJson.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_5);
								resultJson.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 비밀번호가 틀렸습니다.");								
							}
							
						} catch (Exception e) {
							e.printStackTrace();
							resultJson.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_6);
							resultJson.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 갱신에 실패하였습니다.");
						}					
					}
					
				} else {
					resultJson.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
					resultJson.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서가 존재하지 않습니다.");					
				}
			}			

		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// sendResult
		CertBridge.getResultHolder(owner).params = CertBridge.getIssueRequest(owner);
		CertBridge.getResultHolder(owner).resultJson = resultJson;
		owner.handler.sendMessage(owner.handler.obtainMessage(CertBridge.getResultHolder(owner).what));				
	}
}
