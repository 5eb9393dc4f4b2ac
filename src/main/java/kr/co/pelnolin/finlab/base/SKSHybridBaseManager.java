/*
 * Acts as a process-wide singleton facade between hybrid web screens and the host app.
 * startHybrid/startHybridUrl first finish any tracked screens, then launch SKSHybridMainActivity
 * with a URL and JSON extras. The event methods record the calling activity in baseActivity and
 * forward the request to a listener registered earlier through its setter. The matching result
 * methods send the answer back to that same activity as a web view callback, so a setter must run
 * before its events, and an event before its result. Server mode flags are kept through
 * SKSDataManager, and the host, domain and port getters derive their values from them.
 */
package kr.co.pelnolin.finlab.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import kr.co.pelnolin.finlab.base.activity.SKSHybridBaseActivity;
import kr.co.pelnolin.finlab.base.activity.SKSHybridMainActivity;
import kr.co.pelnolin.finlab.base.define.SKSHybridDef;
import kr.co.pelnolin.finlab.base.listener.SKSCooconListener;
import kr.co.pelnolin.finlab.base.listener.SKSDownloadVersionListener;
import kr.co.pelnolin.finlab.base.listener.SKSKoscomListener;
import kr.co.pelnolin.finlab.base.listener.SKSMobileOTPListener;
import kr.co.pelnolin.finlab.base.listener.SKSOCRListener;
import kr.co.pelnolin.finlab.base.listener.SKSSafetokenListener;
import kr.co.pelnolin.finlab.base.listener.SKSSyrupApiListener;
import kr.co.pelnolin.finlab.base.listener.SKSTranskeyListener;
import kr.co.pelnolin.finlab.base.listener.SKSVaccineListener;
import kr.co.pelnolin.finlab.base.manager.SKSCacheDataManager;
import kr.co.pelnolin.finlab.base.manager.SKSDataManager;
import kr.co.pelnolin.finlab.base.manager.SKSDownloadManager;
import kr.co.pelnolin.finlab.base.manager.SKSEncryptionManager;
import kr.co.pelnolin.finlab.base.network.assets.SKSAssetManager;
import kr.co.pelnolin.finlab.base.network.tcp.SKSFmsManager;
import kr.co.pelnolin.finlab.base.util.SecurityUtil;
import kr.co.pelnolin.finlab.utility.manager.DialogManager;
import kr.co.pelnolin.finlab.utility.utils.DeviceInfoUtil;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONObject;

public class SKSHybridBaseManager {
	/**
	 * Returned unchanged by getLibVersion.
	 */
	private final String libVersion = "16";
	
	/**
	 * Static and public, so it outlives any one manager call; this class only reads it, and
	 * initHybrid finishes every entry in it.
	 */
	public static ArrayList<Activity> activities = new ArrayList<Activity>();
	private boolean isUseHandshake = true;
	
	/**
	 * volatile so that the double-checked locking in getInstance never hands another thread a
	 * partly constructed instance.
	 */
	private static volatile SKSHybridBaseManager instance;
	/**
	 * The activity of the most recent forwarded request; the result methods and publish send their
	 * callbacks to it, so a later request from another screen redirects earlier pending results.
	 */
	private SKSHybridBaseActivity baseActivity = null;
	/**
	 * Target of setSMS; set by callers through setLastActivity and cleared by closeHybrid.
	 */
	private SKSHybridBaseActivity lastActivity = null;
	/**
	 * In-memory copy of the server type; getServerType replaces it with the stored value whenever
	 * one exists.
	 */
	private String serverType = "";
	private boolean isLuanchOn = false;
	
	/**
	 * Wall-clock time of the last pause or timeout check; 0 means nothing has been recorded yet,
	 * which disables the timeout in isCheckSafetokenTimeout.
	 */
	private long appBackgroundTime = 0;
	/**
	 * Held only in memory through the getter and setter below; it is not persisted.
	 */
	private String callSecurityNumber = "";

	private SKSKoscomListener koscomListener = null;
	private SKSTranskeyListener transkeyListener = null;
	private SKSOCRListener ocrListener = null;
	private SKSVaccineListener vaccineListener = null;
	private SKSSafetokenListener safetokenListener = null;
	private SKSMobileOTPListener mobileOTPListener = null;
	private SKSCooconListener cooconListener = null;
    /**
     * Net count of setResume calls minus setPause calls, clamped so it never stays below 0.
     */
    private int resumeCnt = 0;

	public static SKSHybridBaseManager getInstance() {
		if (instance == null) {
			synchronized (SKSHybridBaseManager.class) {
				if (instance == null) {
					instance = new SKSHybridBaseManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Dialogs close only when no resumed screen remains. For example, two resumes followed by two
	 * pauses go 2, 1, 0, and the second pause closes all dialogs. An unmatched pause goes to -1
	 * and is reset to 0, which also closes them.
	 */
	public void setPause() {
	    resumeCnt--;
	    SKSLog.e("######>>>>>>>>>>> setPause : " + resumeCnt);
	    if (resumeCnt <= 0) {
	        resumeCnt = 0;
            DialogManager.closeAll();
            SKSLog.e("######>>>>>>>>>>> resumeCnt Zero");
	    }
		// Every pause stamps the background time, which isCheckSafetokenTimeout compares against.
		setAppBackgroundTime();
	}
	public void setResume() {
	    resumeCnt++;
        SKSLog.e("######>>>>>>>>>>> setResume : " + resumeCnt);
	}
	public void setAppBackgroundTime() {
		appBackgroundTime = System.currentTimeMillis();
	}

	/**
	 * Reports a timeout only when four conditions all hold: the app is the Syrup app but not the
	 * MyStock app, the user is logged in, a background time exists, and more than 600000 ms (10
	 * minutes) have passed. For example, a pause at t followed by a check at t + 11 min returns
	 * true. Every path restamps the time, so the next check measures from this call.
	 */
	public boolean isCheckSafetokenTimeout(Context context) {
		if (DeviceInfoUtil.isSyrupApp(context) && !DeviceInfoUtil.isMyStockApp(context)) {
			if (SKSCacheDataManager.getInstance().isLoginState(context)) {
				long nowTime = System.currentTimeMillis();
				if (appBackgroundTime != 0 && nowTime - appBackgroundTime > 10 * 60 * 1000) {
					setAppBackgroundTime();
					return true;
				}
			}
		}
		setAppBackgroundTime();
		return false;
	}

	public String getUserId(Context context) {
		// Encryption is initialised before the cache is read, presumably because cached values
		// depend on it; the same init precedes most cache and crypto calls in this class.
		SKSEncryptionManager.getInstance().init(context);
		return SKSCacheDataManager.getInstance().getCacheMapData(context, "#sywid");
	}

	/**
	 * Stores the new key and clears the token key, so a token obtained under the previous key is
	 * not reused. Only whether the token is empty is logged, never its value.
	 */
	public void setAuthKey(Context context, String authKey) {
		SKSEncryptionManager.getInstance().init(context);
		SKSCacheDataManager.getInstance().setSyrupKey(context, authKey);
		SKSCacheDataManager.getInstance().setTokenKey(context, "");
		SKSLog.e(">>>>>>>> tokenKey : " + (StringUtil.isNullOrEmpty(SKSCacheDataManager.getInstance().getTokenKey(context)) ? "empty" : "set"));
	}

	/**
	 * LocalBroadcastManager delivers this intent only to receivers registered for the same action
	 * inside this process.
	 */
	public void setSmsNumber(Context context, String smsString) {
		Intent intentSms = new Intent("kr.co.pelnolin.finlab.sms.ACTION_AUTH_SMS");
		intentSms.putExtra("EXTRA_AUTH_SMS", smsString);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intentSms);
	}

	/**
	 * Dialogs are closed before the screens underneath them are finished. The loop walks from the
	 * highest index down to 0, so lower indices stay valid even if entries are removed from the
	 * end while it runs. An empty list does nothing.
	 */
	private void initHybrid() {
		int size = activities.size();
		if (size > 0) {
			DialogManager.closeAll();
			size--;
			for (; size >= 0; size--) {
				activities.get(size).finish();
			}
		}
	}

	public void init(Context context) {
		SKSEncryptionManager.getInstance().init(context);
	}

	public void requestVersion(Context context, SKSDownloadVersionListener downloadVersionListener) {
		SKSEncryptionManager.getInstance().init(context);
		SKSDownloadManager.getInstance().requestVersion(context, downloadVersionListener);
	}

	public void startHybrid(Context context, String screenName, JSONObject jsonObject) {
		// Existing hybrid screens are finished before the name is resolved, so an unknown screen
		// name still closes them and then only logs.
		initHybrid();
		
		String linkUrl = SKSDownloadManager.getInstance().getScreenLink(screenName);
		if (!StringUtil.isNullOrEmpty(linkUrl)) {
			startHybridUrl(context, linkUrl, jsonObject);
		} else {
			SKSLog.e(">>>>>>>>>>> 해당 화면이 존재하지 않습니다. : " + screenName);
		}
	}

	public void startHybridUrl(Context context, String linkUrl, JSONObject jsonObject) {
		// Raises the launch flag read by isLuanchOn; nothing in this class lowers it again.
		isLuanchOn = true;
		SKSEncryptionManager.getInstance().init(context);
		Intent intent = new Intent(context, SKSHybridMainActivity.class);
		intent.putExtra("KEY_URL", linkUrl);
		// A null jsonObject becomes an empty KEY_JSON string, so the started activity always finds
		// the extra.
		if (jsonObject != null) {
			intent.putExtra("KEY_JSON", jsonObject.toString());
		} else {
			intent.putExtra("KEY_JSON", "");
		}

		// The cache is cleared before the activity starts, so the new screen begins with no
		// leftover cached data.
		SKSCacheDataManager.getInstance().clearCachData(context);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.sks_anin_page_up, R.anim.sks_anin_page_stop);
	}

	public void closeHybrid(
			Context context) {
		// lastActivity is dropped first so that setSMS cannot reach a screen that is being
		// finished. Then the screens close, the cache is cleared and SKSFmsManager is stopped.
		lastActivity = null;
		initHybrid();
		SKSCacheDataManager.getInstance().clearCachData(context);
		SKSFmsManager.getInstance().stop();
	}

	public void getWealthAssets(Context context, final SKSSyrupApiListener listener) {
		SKSAssetManager.getInstance().assets(context, listener);
	}

	public void getWealthGrade(Context context, final SKSSyrupApiListener listener) {
		SKSAssetManager.getInstance().grade(context, listener);
	}

	public void setLastActivity(SKSHybridBaseActivity activity) {
		lastActivity = activity;
	}

	public SKSHybridBaseActivity getLastActivity() {
		return lastActivity;
	}

	/**
	 * Does nothing when no last activity is set.
	 */
	public void setSMS(String smsNumber) {
		if (lastActivity != null) {
			lastActivity.setSMS(smsNumber);
		}
	}

	/**
	 * Always uses the fixed callback name "skshybridpublish". Any exception is swallowed,
	 * including the one thrown when no request has set baseActivity yet, so publish silently sends
	 * nothing in that case.
	 */
	public void publish(JSONObject json) {
		try {
			baseActivity.sendWebviewCallBack("skshybridpublish", json);
		} catch (Exception e) {
		}
	}

	public void setKoscomListener(SKSKoscomListener listener) {
		this.koscomListener = listener;
	}

	public void closeKoscom() {
		if (koscomListener != null) {
			koscomListener.closeKoscom();
		}
	}

	/**
	 * baseActivity is updated even when no listener is registered; in that case the event is
	 * dropped and no result will come back.
	 */
	public void eventKoscom(SKSHybridBaseActivity activity, String callback, JSONObject jsonObject) {
		baseActivity = activity;
		if (koscomListener != null) {
			koscomListener.eventKoscom(callback, jsonObject, activity);
		}
	}

	public void eventBillingIssue(SKSHybridBaseActivity activity) {
		baseActivity = activity;
		if (koscomListener != null) {
			koscomListener.eventBillingIssue(activity);
		}
	}

	public void eventBillingUpdate(SKSHybridBaseActivity activity) {
		baseActivity = activity;
		if (koscomListener != null) {
			koscomListener.eventBillingUpdate(activity);
		}
	}

	public void changeFingerMode(boolean isOn) {
		if (koscomListener != null) {
			koscomListener.changeFingerMode(isOn);
		}
	}

	/**
	 * Without a listener this returns an empty JSONObject rather than null, so callers can read it
	 * without a null check.
	 */
	public JSONObject getCertInfo(String space, boolean isLockOn) {
		if (koscomListener != null) {
			return koscomListener.getCertInfo(space, isLockOn);
		} else {
			return new JSONObject();
		}
	}

	/**
	 * "X" is the value reported when no listener is registered.
	 */
	public String getBioState() {
		if (koscomListener != null) {
			return koscomListener.getBioState();
		} else {
			return "X";
		}
	}

	/**
	 * The fingerprint dialog is hidden before the callback is sent. hideProgress sits outside the
	 * try, so the progress indicator is hidden even when the callback throws.
	 */
	public void resultKoscom(String callback, JSONObject jsonObject) {
		try {
			DialogManager.hideFinger();
			baseActivity.sendWebviewCallBack(callback, jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DialogManager.hideProgress(true);
	}

	public void setTranskeyListener(SKSTranskeyListener listener) {
		this.transkeyListener = listener;
	}

	/**
	 * The full and bottom keypad variants both pass the same REQCODE_TRANSKEY to the listener.
	 */
	public void eventTranskeyFull(SKSHybridBaseActivity activity, JSONObject jsonObject) {
		baseActivity = activity;
		if (transkeyListener != null) {
			transkeyListener.eventTranskeyFull(activity, jsonObject, SKSHybridDef.REQCODE_TRANSKEY);
		}
	}

	public void eventTranskeyBtm(SKSHybridBaseActivity activity, JSONObject jsonObject) {
		baseActivity = activity;
		if (transkeyListener != null) {
			transkeyListener.eventTranskeyBtm(activity, jsonObject, SKSHybridDef.REQCODE_TRANSKEY);
		}
	}

	/**
	 * Exceptions, including a missing baseActivity, are swallowed, so no callback reaches the web
	 * page.
	 */
	public void resultTranskeyInputLength(String callbackName, JSONObject json) {
		try {
			baseActivity.sendWebviewCallBack(callbackName, json);
		} catch (Exception e) {
		}
	}

	/**
	 * Passed straight to the cache manager, without initialising encryption first.
	 */
	public void setOcrData(String type, String orientation, String image, String userInfo) {
		SKSCacheDataManager.getInstance().setOcrData(type, orientation, image, userInfo);
	}

	public void setOcrListener(SKSOCRListener resultListener) {
		this.ocrListener = resultListener;
	}

	/**
	 * isRegOCR is forwarded unchanged; this class does not interpret it.
	 */
	public void eventOCR(SKSHybridBaseActivity activity, JSONObject jsonObject, boolean isRegOCR) {
		baseActivity = activity;
		if (ocrListener != null) {
			ocrListener.eventOCR(activity, jsonObject, isRegOCR);
		}
	}

	public void setVaccineListener(SKSVaccineListener resultListener) {
		this.vaccineListener = resultListener;
	}

	/**
	 * Does nothing when no vaccine listener is registered.
	 */
	public void stopVaccine(Context context) {
		if (vaccineListener != null) {
			vaccineListener.eventStopVaccine(context);
		}
	}

	public void setSafetokenListener(SKSSafetokenListener safetokenListener) {
		this.safetokenListener = safetokenListener;
	}

	// 안심토큰 발급[android]
	public void saveSafeToken(SKSHybridBaseActivity activity, JSONObject json) {
		// The progress indicator is shown before forwarding, and resultSafeToken is where it is
		// hidden again.
		DialogManager.showProgress(activity, "Y");
		baseActivity = activity;
		if (safetokenListener != null) {
			safetokenListener.saveSafeToken(activity, json);
		}
	}

	// 안심토큰 서명[android]
	public void signSafeToken(SKSHybridBaseActivity activity, JSONObject json) {
		baseActivity = activity;
		if (safetokenListener != null) {
			safetokenListener.signSafeToken(activity, json);
		}
	}

	/**
	 * Returns an empty string when no safe token listener is registered.
	 */
	public String safeTokenIdentifier(Context context) {
		if (safetokenListener != null) {
			return safetokenListener.identifier(context);
		}
		return "";
	}

	// 안심토큰 패턴 저장[android]
	public void storeSafeTokenPattern(SKSHybridBaseActivity activity, JSONObject json) {
		baseActivity = activity;
		if (safetokenListener != null) {
			// Every pattern and bio store, sign and remove call passes the same REQCODE_SAFETOKEN
			// to the listener.
			safetokenListener.storeSafeTokenPattern(activity, json, SKSHybridDef.REQCODE_SAFETOKEN);
		}
	}

	// 안심토큰 패턴 서명[android]
	public void signSafeTokenPattern(SKSHybridBaseActivity activity, JSONObject json) {
		baseActivity = activity;
		if (safetokenListener != null) {
			safetokenListener.signSafeTokenPattern(activity, json, SKSHybridDef.REQCODE_SAFETOKEN);
		}
	}

	// 안심토큰 패턴 삭제[android]
	public void removeSafeTokenPattern(SKSHybridBaseActivity activity, JSONObject json) {
		baseActivity = activity;
		if (safetokenListener != null) {
			safetokenListener.removeSafeTokenPattern(activity, json, SKSHybridDef.REQCODE_SAFETOKEN);
		}
	}

	// 안심토큰 생체 저장[android]
	public void storeSafeTokenBio(SKSHybridBaseActivity activity, JSONObject json) {
		baseActivity = activity;
		if (safetokenListener != null) {
			safetokenListener.storeSafeTokenBio(activity, json, SKSHybridDef.REQCODE_SAFETOKEN);
		}
	}

	// 안심토큰 생체[android]
	public void signSafeTokenBio(SKSHybridBaseActivity activity, JSONObject json) {
		baseActivity = activity;
		if (safetokenListener != null) {
			safetokenListener.signSafeTokenBio(activity, json, SKSHybridDef.REQCODE_SAFETOKEN);
		}
	}

	// 안심토큰 생체 삭제[android]
	public void removeSafeTokenBio(SKSHybridBaseActivity activity, JSONObject json) {
		baseActivity = activity;
		if (safetokenListener != null) {
			safetokenListener.removeSafeTokenBio(activity, json, SKSHybridDef.REQCODE_SAFETOKEN);
		}
	}

	public void setMobileOTPListener(SKSMobileOTPListener otpLister) {
		this.mobileOTPListener = otpLister;
	}

	// 안심토큰api결과[android]
	public void resultSafeToken(String callbackName, JSONObject json) {
		try {
			// hideProgress comes after the callback inside the try, so it runs only when
			// sendWebviewCallBack returns normally.
			baseActivity.sendWebviewCallBack(callbackName, json);
			DialogManager.hideProgress(true);
		} catch (Exception e) {
		}
	}

	// 모바일 OTP 전체 호출[android]
	public void motpExist(SKSHybridBaseActivity activity, JSONObject json) {
		// The OTP calls follow the same pattern: record the activity, then forward to the listener
		// if one is set; resultMobileOTP answers to the recorded activity.
		baseActivity = activity;
		if (mobileOTPListener != null) {
			mobileOTPListener.motpExist(activity, json);
		}
	}

	// 모바일 OTP 저장[android]
	public void motpSave(SKSHybridBaseActivity activity, JSONObject json) {
		baseActivity = activity;
		if (mobileOTPListener != null) {
			mobileOTPListener.motpSave(activity, json);
		}
	}

	// 모바일 OTP 서명[android]
	public void motpSign(SKSHybridBaseActivity activity, JSONObject json) {
		baseActivity = activity;
		if (mobileOTPListener != null) {
			mobileOTPListener.motpSign(activity, json);
		}
	}

	// 모바일 OTP export[android]
	public void motpExport(SKSHybridBaseActivity activity, JSONObject json) {
		baseActivity = activity;
		if (mobileOTPListener != null) {
			mobileOTPListener.motpExport(activity, json);
		}
	}

	// 모바일 OTP 삭제[android]
	public void motpDelete(SKSHybridBaseActivity activity, JSONObject json) {
		baseActivity = activity;
		if (mobileOTPListener != null) {
			mobileOTPListener.motpDelete(activity, json);
		}
	}

	// 모바일 OTP api결과[android]
	public void resultMobileOTP(String callbackName, JSONObject json) {
		try {
			// Exceptions are swallowed here, so a failed callback leaves no trace.
			baseActivity.sendWebviewCallBack(callbackName, json);
		} catch (Exception e) {

		}
	}

	// 쿠콘 요청
	public void setCooconListener(SKSCooconListener cooconListener) {
		this.cooconListener = cooconListener;
	}
	
	/**
	 * Like the other events, this keeps baseActivity even when the coocon listener is absent.
	 */
	public void requestCoocon(SKSHybridBaseActivity activity, JSONObject json) {
		baseActivity = activity;
		if (cooconListener != null) {
			cooconListener.requestCoocon(activity, json);
		}
	}

	/**
	 * Writes three flags: server mode "N", web server mode "D" and download mode "D". getServerIp
	 * then takes the non-real branch, and getHybridDomain picks the "D" domain.
	 */
	public void setServerDev(Context context) {
		SKSEncryptionManager.getInstance().init(context);
		setServerMode(false);
		SKSDataManager.getInstance().saveData("SKSWEBSERVERMODE", "D");
		setDownloadMode("D");
	}

	/**
	 * true stores server mode "Y" and download mode "Y"; false stores "N" and "D". The web server
	 * mode is left as it is.
	 */
	public void setServerMode(Context context, boolean isOn) {
		SKSEncryptionManager.getInstance().init(context);
		setServerMode(isOn);
		setDownloadServerMode(isOn);
	}

	public void setServerMode(boolean isOn) {
		SKSDataManager.getInstance().saveData("SKSSERVERMODE", isOn ? "Y" : "N");
	}

	/**
	 * A missing or empty value counts as real; any stored value other than "Y" counts as not real.
	 */
	public boolean isServerReal() {
		String isServerReal = SKSDataManager.getInstance().loadData("SKSSERVERMODE", "Y");
		SKSLog.e("########## isServerReal : " + isServerReal);
		if (StringUtil.isNullOrEmpty(isServerReal)) {
			return true;
		} else {
			return isServerReal.equals("Y");
		}
	}

	// 다운로드
	public void setDownloadMode(String isServerReal) {
		SKSLog.e(">>>>>>>>>>>>>>>>>>>> Download : [" + isServerReal + "]");
		SKSDataManager.getInstance().saveData("SKSDOWNLOADSERVERMODE", isServerReal);
	}

	/**
	 * Maps the flag to "Y" for real and "D" for development; these are the values getHybridDomain
	 * distinguishes.
	 */
	public void setDownloadServerMode(boolean isOn) {
		setDownloadMode(isOn ? "Y" : "D");
	}

	/**
	 * Returns the stored web server mode, falling back to "Y" when it is missing or empty.
	 */
	public String webServerMode() {
		String isDevMode = SKSDataManager.getInstance().loadData("SKSWEBSERVERMODE", "Y");
		SKSLog.e("########## webServerMode : " + isDevMode);
		if (StringUtil.isNullOrEmpty(isDevMode)) {
			isDevMode = "Y";
		}
		return isDevMode;
	}

	/**
	 * Despite the boolean-sounding name this returns the stored string, such as "Y" or "D", and
	 * falls back to "Y"; getHybridDomain branches on it.
	 */
	public String isDownloadServerType() {
		String isServerReal = SKSDataManager.getInstance().loadData("SKSDOWNLOADSERVERMODE", "Y");
		SKSLog.e("########## isDownloadServerReal : " + isServerReal);
		if (StringUtil.isNullOrEmpty(isServerReal)) {
			isServerReal = "Y";
		}
		return isServerReal;
	}
	
	/**
	 * 캐시에 담긴 데이터 읽어오기
	 */
	public String getCacheData(Context context, String key) {
		return SKSCacheDataManager.getInstance().getCacheMapData(context, key);
	}

	/**
	 * A non-empty stored value replaces the in-memory field. When nothing is stored, the value
	 * last passed to setServerType in this process, or "", is returned.
	 */
	public String getServerType() {
		String typeSks = SKSDataManager.getInstance().loadData("HYBSERVERTYPE", "");
		SKSLog.e("########## getServerType : " + typeSks);
		if (!StringUtil.isNullOrEmpty(typeSks)) {
			serverType = typeSks;
		}
		return serverType;
	}

	/**
	 * Updates the field and the stored value together, so a later getServerType returns the same
	 * value.
	 */
	public void setServerType(String serverType) {
		this.serverType = serverType;
		SKSDataManager.getInstance().saveData("HYBSERVERTYPE", serverType);
	}

	/**
	 * No method in this class writes the key SKSCALLSERVERMODE, so from here it reads as real
	 * unless something else stored a value other than "Y".
	 */
	public boolean isCallServerReal() {
		String isServerReal = SKSDataManager.getInstance().loadData("SKSCALLSERVERMODE", "Y");
		SKSLog.e("########## isCallServerReal : " + isServerReal);
		if (StringUtil.isNullOrEmpty(isServerReal)) {
			return true;
		} else {
			return isServerReal.equals("Y");
		}
	}

	/**
	 * Returns whatever JSONObject the cache manager produces after adding the entries.
	 */
	public JSONObject save(Context context, JSONObject jsonObject) {
		SKSEncryptionManager.getInstance().init(context);
		return SKSCacheDataManager.getInstance().addCacheMap(jsonObject);
	}

	public JSONObject load(Context context, JSONObject jsonObject) {
		SKSEncryptionManager.getInstance().init(context);
		return SKSCacheDataManager.getInstance().getUserInfo(context, jsonObject);
	}

	/**
	 * Encryption is initialised before the AES call; decript does the same.
	 */
	public String encrypt(Context context, String str) {
		SKSEncryptionManager.getInstance().init(context);
		return SecurityUtil.getAES256Eencript(str);
	}

	public String decript(Context context, String str) {
		SKSEncryptionManager.getInstance().init(context);
		return SecurityUtil.getAES256Decript(str);
	}

	public String dec(String encrypted) {
		return SecurityUtil.getHashMacAndAes256Decipt(encrypted);
	}

	public String getCallSecurityNumber() {
		return callSecurityNumber;
	}

	public void setCallSecurityNumber(String callSecurityNumber) {
		this.callSecurityNumber = callSecurityNumber;
	}

	public boolean isUseHandshake() {
		return isUseHandshake;
	}

	public boolean isLuanchOn() {
		return isLuanchOn;
	}

	public String getHybridDomain() {
		// A non-empty sks.server setting overrides every mode. Otherwise "D", "A" and "B" select
		// the development domain, "T" and "TM" each select their own test domain, and any other
		// value, including "Y", selects the real domain.
		if (!StringUtil.isNullOrEmpty(getLocalServer())) return getLocalServer();
		String serverType = isDownloadServerType(); 
		if("D".equals(serverType) || "A".equals(serverType) || "B".equals(serverType)) {
			return "https://dev.hybrid-host.example/"; // 개발 서버
		} else if("T".equals(serverType)) {
			return "https://test.hybrid-host.example/"; // 테스트 서버
		} else if("TM".equals(serverType)) {
			return "https://tracker-host.example/redmine/"; // 테스트 서버
		} else {
			return "https://hybrid-host.example/"; // 실 서버
		}
	}

	public String getServerIp() {
		if (!StringUtil.isNullOrEmpty(getLocalServer())) return java.net.URI.create(getLocalServer()).getHost();
		// Otherwise the choice between the real host name and the test IP follows isServerReal.
		if (isServerReal()) {
			return "trade.server-host.example";
		} else {
			return "203.0.113.24";
		}
	}

	public int getServerPort() {
		// The port depends only on the server type: "SYRUP" gives 20602 and any other type gives
		// 20402, in both the real and the test branch.
		String serverType = getServerType();
		if (isServerReal()) {
			if ("SKSAPP".equals(serverType)) {
				/*********REAL************/
				return 20402;
			} else if ("SYRUP".equals(serverType)) {
				return 20602;
			} else {
				return 20402;
			}	
		} else {
			if ("SKSAPP".equals(serverType)) {
				/*********Test************/
				return 20402;
			} else if ("SYRUP".equals(serverType)) {
				return 20602;
			} else {
				return 20402;
			}
		}
	}

	public int getServerRdsPort() {
		// Called only to refresh the serverType field from storage; the port itself depends only
		// on isServerReal, 21621 for real and 20521 for test.
		getServerType();
		if (isServerReal()) {
			/*********REAL************/
			return 21621;
		} else {
			/*********Test************/
			return 20521;
		}
	}
	
	public int getServerMasterPort() {
		// Both branches return 20006, so this value does not change with the server mode.
		getServerType();
		if (isServerReal()) {
			/*********REAL************/
			return 20006;
		} else {
			/*********Test************/
			return 20006;
		}
	}
	
	//urlScheme 값 읽어오기
		public String getUrlValue(Context context) {
			try {
				// Reads the value stored under this key in the private "TEMP" preferences. It
				// returns "" when the key is absent or when reading throws.
				SharedPreferences prefs = context.getSharedPreferences("TEMP", Context.MODE_PRIVATE);
				return prefs.getString("A!Dfefoe^$132425", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}
		
		//urlScheme 값 삭제
		public void delUrlValue(Context context) {
			try {
				// The key is overwritten with "" instead of being removed, which getUrlValue
				// reports the same as an absent key. commit() writes synchronously.
				SharedPreferences prefs = context.getSharedPreferences("TEMP", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("A!Dfefoe^$132425", "");
				editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	/**
	 * The setting "sks.server" (a system property, e.g. "http://127.0.0.1:8080/") points the hosts at
	 * this machine: the content server and the REST API ("api/") are served under it, and the
	 * trading gateway runs on its host with the ports below. Unset, the given hosts stay.
	 */
	public String getLocalServer() {
		// An empty result means the setting is unset; callers test it with isNullOrEmpty before
		// using it.
		return System.getProperty("sks.server", "");
	}

	public String getLibVersion() {
		return libVersion;
	}
	
}
