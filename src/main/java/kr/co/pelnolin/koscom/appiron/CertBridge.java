/*
 * Bridges web-view requests to the certificate libraries. It lists, inspects and deletes stored
 * certificates, checks passwords, opens the issue and renewal payment screens, and stores and
 * signs with fingerprint-bound certificates. The one instance from getInstance needs init before
 * any request; init sets the context, starts the native library, loads the certificate list and
 * prepares the fingerprint manager. Most request methods build a JSON response that echoes the
 * request's random value, store the request and response in the shared resultHolder, and post a
 * message carrying its what code to handler. The Async methods and run*Thread start a task thread
 * that holds this bridge and reaches its state through the package-level static accessors.
 */
package kr.co.pelnolin.koscom.appiron;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.lumensoft.icrp.KSICRProtocol;
import com.lumensoft.ks.KSCertificate;
import com.lumensoft.ks.KSCertificateLoader;
import com.lumensoft.ks.KSCertificateManager;
import com.lumensoft.ks.KSCmp;
import com.lumensoft.ks.KSException;
import com.lumensoft.ks.KSUtil;
import com.signkorea.certmanager.BillActivity;
import com.signkorea.certmanager.FingerprintCertManager;
import com.signkorea.securedata.SecureData;

import java.util.Vector;

import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.utility.manager.DialogManager;
import kr.co.pelnolin.finlab.utility.utils.DeviceInfoUtil;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 인증서 작업 Bridge
 */
public class CertBridge {
    /**
     * Request codes passed to startActivityForResult for the payment screen: 1001 for issue and
     * 1002 for renewal. The calling Activity's onActivityResult tells the two flows apart by this
     * code.
     */
    private final int issueRequestCode = 1001;
    private final int updateRequestCode = 1002;
    /**
     * Default relay endpoint; getServerIp and getServerPort return these only when no system
     * property overrides them.
     */
    private final String serverIp = "203.0.113.10";
    private final int serverPort = 10500;
    /**
     * Sent as the IS_MAIN_SERVER extra on both payment intents.
     */
    private final boolean isMainServer = true;

    private Context context;
    private static CertBridge instance = null;


    /**
     * Result of the latest fingerprintManager.init(). getFingerprintInitResult reads it only on
     * API 23 and above.
     */
    private int fingerprintInitResult;
    private FingerprintCertManager fingerprintManager;
    public static final String FINGERPRINT_TYPE = "F";

    /**
     * Raw Vector holding KSCertificate entries. It is refilled by init and by each
     * listCertificates call, and is null when loading threw, which lookups treat as an empty list.
     */
    private Vector certificateList;
    /**
     * One holder shared by every operation; init creates it, so no result method can run before
     * init. Each result path writes params, then resultJson, then sends the message.
     */
    private CertTaskState resultHolder;


    private JSONObject updateRequest = null;
    private JSONObject issueRequest = null;

    private final int pendingCode = 0;

    /**
     * Each issueCertificate or updateCertificate call replaces it with a fresh KSCmp. Tasks read
     * it through getCmp.
     */
    private KSCmp cmp;
    /**
     * Set through setProtocol; closeProtocol closes it and drops the reference, so a second close
     * does nothing.
     */
    private KSICRProtocol crProtocol = null;

    // 작업 결과 전달 Handler
    public Handler handler = new ResultHandler(this);


    public CertBridge() {

    }

    /**
     * CertBridge 라이브러리 싱글톤
     *
     * @return instance
     */
    public static CertBridge getInstance() {
        // The unlocked check skips the lock once the instance exists. The re-check inside the lock
        // stops a second thread that waited on the lock from creating another instance.
        if (instance == null) {
            synchronized (CertBridge.class) {
                if (instance == null) {
                    instance = new CertBridge();
                }
            }
        }
        return instance;
    }

    /**
     * 라이브러리 초기화
     *
     * @param context
     */
    public void init(Context context) {
        this.context = context;


        // Because resultHolder is created only here, the native library initialization below runs
        // only on the first init; later calls just refresh the context, the list and the
        // fingerprint setup.
        if (resultHolder == null) {
            resultHolder = new CertTaskState();

            // The context form is tried first and only -3700 counts as success. On any other value
            // the no-argument form is tried, where only -3701 counts. If both fail, a toast is
            // shown and init goes on.
            int rtn = KSCertificateManager.libInitialize(context);
            if (rtn == -3700) {
                SKSLog.e("####### App 설치경로 네이티브 경로지정 성공");
            } else {
                rtn = KSCertificateManager.libInitialize();
                if (rtn == -3701) {
                    SKSLog.e("####### System 네이티브 경로지정 성공");
                } else {
                    Toast.makeText(context, "네이티브 경로지정 실패", Toast.LENGTH_LONG).show();
                }
            }
        }


        try {
            // A load failure leaves the list null rather than stale, so later lookups find nothing
            // instead of old entries.
            certificateList = KSCertificateLoader.getUserCertificateListWithGpki(context);
        } catch (Exception e) {
            e.printStackTrace();
            certificateList = null;
        }

        // Runs on every init, so each init also resets auto-sign to off and cancels any
        // fingerprint prompt in progress.
        initFingerprint(context);
    }


    /**
     * CA 접속처리 종료
     */
    public void closeProtocol() {
        if (crProtocol != null) crProtocol.close();
        crProtocol = null;
    }

    /**
     * 등록된 인증서 목록 리로드
     */
    private void loadCertificateList() {
        try {
            certificateList = KSCertificateLoader.getUserCertificateListWithGpki(context);
        } catch (Exception e) {
            e.printStackTrace();
            certificateList = null;
        }
    }

    /**
     * 등록 인증서 목록 조회 Webview Thread (UI blocking) 방지
     *
     * @param requestJson - 요청 데이터
     */
    public void listCertificatesAsync(JSONObject requestJson) {
        // Thread.start returns at once, so the web-view thread is not blocked; the result comes
        // back later through handler.
        new Thread(new CertRandomNumberTask(this,requestJson)).start();
    }

    /**
     * 인증서 목록 조회
     *
     * @param requestJson - 요청 데이터
     */
    public void listCertificates(JSONObject requestJson) {
        JSONObject result = new JSONObject();

        try {
            // The success code and message are written first and overwritten only if an exception
            // reaches the catch below.
            result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
            result.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 목록을 조회 하였습니다.");

            // optString turns a missing random key into an empty string instead of throwing, so
            // listing still goes ahead.
            String randomNumber = requestJson.optString(SKSHybridParamDef.PARAM_RANDOM);
            result.put(SKSHybridParamDef.PARAM_RANDOM, randomNumber);

            // Reloading on each call picks up certificates added or removed since init.
            loadCertificateList(); // 인증서 리로드

            JSONArray jsonCertificates = new JSONArray();
            // A null list, left by a failed load, produces an empty data array with the success
            // code.
            if (certificateList != null) {
                for (int i = 0; i < certificateList.size(); i++) {
                    KSCertificate cert = (KSCertificate) certificateList.get(i);
                    JSONObject jsonCertificate = certificateToJson(cert);
                    jsonCertificates.put(jsonCertificate);
                }
            }
            result.put(SKSHybridParamDef.PARAM_DATA, jsonCertificates);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
                result.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 목록 조회에 실패하였습니다.");
            } catch (Exception ignored) {
            }
        }

        resultHolder.params = requestJson;
        resultHolder.resultJson = result;

        // The handler takes the request and response from the shared holder when the message is
        // sent, so both fields are set before it is sent.
        handler.sendMessage(handler.obtainMessage(resultHolder.what));
    }

    /**
     * 인증서 상세정보 조회 Webview Thread (UI blocking) 방지
     *
     * @param requestJson - 요청 데이터
     */
    public void getCertificateInfoAsync(JSONObject requestJson) {
        new Thread(new CertFetchTask(this,requestJson)).start();
    }

    /**
     * 인증서 상세정보 조회
     *
     * @param requestJson - 요청 데이터
     */
    public void getCertificateInfo(JSONObject requestJson) {
        JSONObject result = new JSONObject();
        try {
            result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
            result.put(SKSHybridParamDef.PARAM_MESSAGE, "인정서 정보를 조회 하였습니다.");

            // Unlike listCertificates, getString throws when random or dn is missing, which skips
            // the lookup and goes to the catch.
            String randomNumber = requestJson.getString(SKSHybridParamDef.PARAM_RANDOM);
            result.put(SKSHybridParamDef.PARAM_RANDOM, randomNumber);

            String targetDn = requestJson.getString(SKSHybridParamDef.PARAM_DN);
            // An unknown dn gives null here, which certificateToJson turns into an empty object,
            // so data is {} rather than absent.
            KSCertificate targetCert = findCertificateByDn(targetDn);
            JSONObject jsonCertificate = certificateToJson(targetCert);
            result.put(SKSHybridParamDef.PARAM_DATA, jsonCertificate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        resultHolder.params = requestJson;
        resultHolder.resultJson = result;

        handler.sendMessage(handler.obtainMessage(resultHolder.what));
    }

    /**
     * DN으로 인증서 정보 조회
     *
     * @param dn            DN
     * @param isFingerprint 지문용 인증서 여부
     * @return 인증서 정보
     */
    public JSONObject getCertificateJson(String dn, boolean isFingerprint) {
        // Fingerprint lookups ignore letter case and work only on API 23 and above; the plain
        // lookup is exact. A certificate that is not found yields an empty JSON object.
        return certificateToJson(isFingerprint ? findFingerprintCertificate(dn) : findCertificateByDn(dn));
    }

    /**
     * 인증서 정보를 JSON으로 변환
     *
     * @param certificate 인증서 객체
     * @return 인증서 정보 (인증서가 없으면 빈 객체)
     */
    private JSONObject certificateToJson(KSCertificate certificate) {
        JSONObject jsonCertificate = new JSONObject();
        // A null certificate returns an empty object. If a getter throws partway, the fields
        // already put are kept.
        if (certificate != null) {
            try {
                jsonCertificate.put(SKSHybridParamDef.PARAM_1, certificate.getPolicy());
                jsonCertificate.put(SKSHybridParamDef.PARAM_2, certificate.getSubjectName());
                jsonCertificate.put(SKSHybridParamDef.PARAM_3, certificate.getIssuerCn());
                jsonCertificate.put(SKSHybridParamDef.PARAM_4, certificate.getVersion());
                jsonCertificate.put(SKSHybridParamDef.PARAM_5, certificate.getSerialNumberInt());
                jsonCertificate.put(SKSHybridParamDef.PARAM_6, certificate.getSignatureAlgorithm());
                jsonCertificate.put(SKSHybridParamDef.PARAM_7, certificate.getIssuerName());
                jsonCertificate.put(SKSHybridParamDef.PARAM_8, certificate.getSubjectDn());
                jsonCertificate.put(SKSHybridParamDef.PARAM_9, certificate.getNotBefore());
                jsonCertificate.put(SKSHybridParamDef.PARAM_10, certificate.getNotAfter());
                // 만료 상태에 따른 코드
                int expiredTime = certificate.isExpiredTime();
                // Maps the library's expiry result to a string code. For example, isExpiredTime()
                // returning -1 gives "1", 0 gives "2", and any other value, such as 1, gives "0".
                if (expiredTime == -1) {
                    jsonCertificate.put(SKSHybridParamDef.PARAM_11, "1");
                } else if (expiredTime == 0) {
                    jsonCertificate.put(SKSHybridParamDef.PARAM_11, "2");
                } else {
                    jsonCertificate.put(SKSHybridParamDef.PARAM_11, "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonCertificate;
    }


    /**
     * 인증서 삭제 Async Webview Thread (UI blocking) 방지
     *
     * @param requestJson - 요청 데이터
     */
    public void deleteCertificateAsync(JSONObject requestJson) {
        new Thread(new CertExportTask(this, requestJson)).start();
    }

    /**
     * 일반 인증서 삭제
     *
     * @param requestJson - 요청 데이터
     *
     */
    public void deleteCertificate(JSONObject requestJson) {
        JSONObject response = new JSONObject();
        try {
            // getString throws if random is missing, so none of the code fields below get set. The
            // handler message is still sent after the catch.
            String randomNumber = requestJson.getString(SKSHybridParamDef.PARAM_RANDOM);
            response.put(SKSHybridParamDef.PARAM_RANDOM, randomNumber);

            String dn = requestJson.optString(SKSHybridParamDef.PARAM_DN);
            // A missing dn key yields an empty value, which this check handles.
            if (StringUtil.isNullOrEmpty(dn)) {
                response.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_3);
                response.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 dn값을 입력해주세요.");
            } else {
                KSCertificate certificate = findCertificateByDn(dn);
                if (certificate == null) {
                    response.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
                    response.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서가 존재하지 않습니다.");
                } else {
                    // The file at the certificate's stored path is deleted, and only a return of 0
                    // counts as success. The in-memory list is not reloaded until the next
                    // listCertificates.
                    int ret = KSCertificateManager.deleteCert(certificate.getPath());
                    SKSLog.e("delete result : " + ret);
                    if (ret == 0) {
                        response.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
                        response.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 폐지 되었습니다.");
                    } else {
                        response.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_4);
                        response.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 폐지 실패하였습니다.");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        resultHolder.params = requestJson;
        resultHolder.resultJson = response;

        handler.sendMessage(handler.obtainMessage(resultHolder.what));
    }

    /**
     * 지문용 인증서 삭제
     *
     * @param requestJson - 요청 데이터
     */
    public void deleteFingerprintCertificate(JSONObject requestJson) {
        JSONObject response = new JSONObject();
        try {
            String randomNumber = requestJson.getString(SKSHybridParamDef.PARAM_RANDOM);
            response.put(SKSHybridParamDef.PARAM_RANDOM, randomNumber);

            // getString throws on a missing dn, so the empty check below only catches a dn that is
            // present but empty.
            String dn = requestJson.getString(SKSHybridParamDef.PARAM_DN);
            if (StringUtil.isNullOrEmpty(dn)) {
                response.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_3);
                response.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 dn값을 입력해주세요.");
            } else {
                // Below API 23 this lookup always returns null, so older devices get the not-found
                // response.
                KSCertificate certificate = findFingerprintCertificate(dn);
                if (certificate == null) {
                    response.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
                    response.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서가 존재하지 않습니다.");
                } else {
                    if (fingerprintManager != null) {
                        // Reached only when the lookup above found a certificate, which already
                        // requires API 23, so this check always passes here.
                        if (Build.VERSION.SDK_INT >= 23) {
                            fingerprintManager.deleteFingerprint(certificate, false);
                        }
                        response.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
                        response.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 삭제 되었습니다.");
                    } else {
                        response.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_4);
                        response.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 삭제 실패하였습니다.");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        resultHolder.params = requestJson;
        resultHolder.resultJson = response;

        handler.sendMessage(handler.obtainMessage(resultHolder.what));
    }

    /**
     * 지문용 인증서 삭제 비동기 Webview Thread (UI blocking) 방지
     *
     * @param requestJson - 요청 데이터
     */
    public void deleteFingerprintCertificateAsync(JSONObject requestJson) {
        new Thread(new CertPasswordChangeTask(this,requestJson)).start();
    }


    public KSICRProtocol getProtocol() {
        return crProtocol;
    }

    public void setProtocol(KSICRProtocol protocol) {
        this.crProtocol = protocol;

    }

    /**
     * Public wrappers that expose the private lookup and conversion so the static accessors below
     * can call them.
     */
    public KSCertificate findCertificateByDnStatic(String targetDn) {
        return findCertificateByDn(targetDn);
    }

    public JSONObject toCertificateJson(KSCertificate certificate) {
        return certificateToJson(certificate);
    }

    public KSCmp getCmp() {
        return cmp;
    }

    public CertTaskState getResultHolder() {
        return resultHolder;
    }

    // The tasks and callbacks reach the bridge's members through these static forms.
    static CertTaskState getResultHolder(CertBridge bridge) { return bridge.getResultHolder(); }
    /**
     * Each static form forwards to the instance member of the same purpose, keeping the instance
     * methods as the single implementation.
     */
    static FingerprintCertManager getFingerprintManager(CertBridge bridge) { return bridge.getFingerprintManager(); }
    static JSONObject getUpdateRequest(CertBridge bridge) { return bridge.getUpdateRequest(); }
    static JSONObject getIssueRequest(CertBridge bridge) { return bridge.getIssueRequest(); }
    static KSCmp getCmp(CertBridge bridge) { return bridge.getCmp(); }
    static KSICRProtocol getProtocol(CertBridge bridge) { return bridge.getProtocol(); }
    static void setProtocol(CertBridge bridge, KSICRProtocol protocol) { bridge.setProtocol(protocol); }
    static Context getContext(CertBridge bridge) { return bridge.getContext(); }
    static KSCertificate findCertificateByDnStatic(CertBridge bridge, String dn) { return bridge.findCertificateByDnStatic(dn); }
    static KSCertificate findCertificateByDn(CertBridge bridge, String dn) { return bridge.findCertificateByDn(dn); }
    static JSONObject certificateToJsonStatic(CertBridge bridge, KSCertificate certificate) { return bridge.toCertificateJson(certificate); }
    static void startIssue(CertBridge bridge, Activity activity, String reference) { bridge.startIssueActivity(activity, reference); }
    static void reissueCertificate(CertBridge bridge, Activity activity, String serial) { bridge.startUpdateActivity(activity, serial); }
    // The relay host and port: the setting koscom.icrp.host / koscom.icrp.port, else the given constants.
    static String getServerIp(CertBridge bridge) { return System.getProperty("koscom.icrp.host", bridge.serverIp); }
    /**
     * Integer.getInteger returns the default port when the property is unset or not a valid
     * integer.
     */
    static int getServerPort(CertBridge bridge) { return Integer.getInteger("koscom.icrp.port", bridge.serverPort); }
    //====================================================================================================//

    /**
     * 인증서 발급 Bill 결제 실행
     *
     * @param issueRequest - 요청 데이터
     * @param activity     - 현재 화면 Activity
     */
    public void issueCertificate(JSONObject issueRequest, Activity activity) {
        // Both the request and a new KSCmp are set before the thread starts, so the task's reads
        // through getIssueRequest and getCmp see this request's values.
        this.issueRequest = issueRequest;
        cmp = new KSCmp();

        runIssueThread(activity);
    }

    /**
     * 전자인증 발급전 상태  webview Thread (UI blocking) 방지
     *
     * @param activity - 현재 화면 Activity
     */
    public void runIssueThread(Activity activity) {
        new Thread(new CertImportTask(this,activity)).start();
    }

    public void startIssueActivity(Activity activity, String reference) {
        launchIssueActivity(activity, reference);
    }

    private void launchIssueActivity(Activity activity, String reference) {
        // Hides the progress dialog before the payment screen covers the web view.
        DialogManager.hideProgress(true);
        final Intent intent = new Intent(context, BillActivity.class);
        intent.putExtra("IS_MAIN_SERVER", isMainServer);
        intent.putExtra("OPERATION", "ISSUE");
        intent.putExtra("REFERENCE", reference);

        // The TNO extra is added only when a phone number is available; otherwise the payment
        // screen receives no number.
        String payNumber = DeviceInfoUtil.getPhoneNumber(context);
        if(!StringUtil.isNullOrEmpty(payNumber))
            intent.putExtra("TNO", payNumber);

        // The outcome arrives in the given activity's onActivityResult with issueRequestCode.
        activity.startActivityForResult(intent, issueRequestCode); // BILL 실행
    }

    /**
     * 인증서 갱신 Bill 결제 실행
     *
     * @param updateRequest - 요청 데이터
     * @param activity      - 현재 화면 Activity
     */
    public void updateCertificate(JSONObject updateRequest, Activity activity) {
        // Same order as issueCertificate: store the request and a new KSCmp, then start the task
        // thread.
        this.updateRequest = updateRequest;
        cmp = new KSCmp();
        runUpdateThread(activity);
    }

    public JSONObject getUpdateRequest() {
        return updateRequest;
    }
    /**
     * 전자인증 갱신전 상태  webview Thread (UI blocking) 방지
     *
     * @param activity - 현재 화면 Activity
     */
    public void runUpdateThread(Activity activity) {
        new Thread(new CertIssueTask(this, activity)).start();
    }

    public void startUpdateActivity(Activity activity, String serial) {
        launchUpdateActivity(activity, serial);
    }

    private void launchUpdateActivity(Activity activity, String reference) {
        DialogManager.hideProgress(true);
        final Intent intent = new Intent(context, BillActivity.class);
        intent.putExtra("IS_MAIN_SERVER", isMainServer);
        intent.putExtra("OPERATION", "UPDATE");
        // The renewal flow sends the value as SERIAL, where the issue flow sends REFERENCE.
        intent.putExtra("SERIAL", reference);

        String payNumber = DeviceInfoUtil.getPhoneNumber(context);
        if(!StringUtil.isNullOrEmpty(payNumber))
            intent.putExtra("TNO", payNumber);

        // The outcome arrives in the activity's onActivityResult with updateRequestCode.
        activity.startActivityForResult(intent, updateRequestCode);
    }

    public JSONObject getIssueRequest(){
        return issueRequest;
    }
    //====================================================================================================//

    /**
     * 비밀번호 정책 체크
     *
     * @param password
     * @return 오류 코드 또는 결과 (정상 : 0)
     */
    public int checkPasswordStrength(String password) {
        try {
            // getBytes uses the platform default charset; a null password throws
            // NullPointerException, which this method does not catch.
            SecureData secureData = new SecureData(password.getBytes());
            // Returns 0 for a strong password and -1001 for a weak one. Failures inside the
            // library return the KSException's own errorCode instead.
            return KSUtil.isStrongPassword(secureData) ? 0 : -1001;
        } catch (KSException e) {
            return e.errorCode;
        }
    }

    /**
     * 에러 코드에 대한 메세지 조회
     *
     * @param code - 에러코드
     */
    public String errorMessage(int code) {
        // Creates the exception only to read the library's message for that code; nothing is
        // thrown.
        KSException e = new KSException(code);
        return e.getMessage();
    }

    /**
     * 지문용 인증서 로그인 webview Thread (UI blocking) 방지
     * @param requestJson
     */
    public void signWithFingerprintAsync(JSONObject requestJson) {
        new Thread(new CertPasswordCheckTask(this,requestJson)).start();
    }

    /**
     * 전자서명 webview Thread (UI blocking) 방지
     *
     * @param requestJson
     */
    public void signAsync(JSONObject requestJson) {
        new Thread(new SignTask(this, requestJson)).start();
    }


    public Context getContext() {
        return context;
    }

    //====================================================================================================//

    /**
     * 지문 인식 초기화
     */
    public void initFingerprint(Context context) {
        // Below API 23 nothing is created and fingerprintManager stays null. Every fingerprint
        // method checks for that case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (fingerprintManager == null) {
                // Created once and reused by later init calls; only init() below runs again each
                // time.
                fingerprintManager = new FingerprintCertManager(context);
                fingerprintManager.showToast(false);
            }

            fingerprintInitResult = fingerprintManager.init();
            // Resets auto-sign off, which also clears the manager's callback and cancels any
            // authentication in progress.
            setFingerprintAutoSign(false);
        }
    }

    /**
     * 지문 인식 여부
     *
     * @return [Y = 설정함, N = 설정안함, X = 사용할 수 없음]
     */
    public String getFingerprintStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (fingerprintManager != null) {
                // Turns the init result into a status. For example, a no-hardware error or a
                // missing enrolled fingerprint gives "N", and any result of 0 or above gives "Y".
                // The API-level and get-manager errors, and any other negative value, fall through
                // to "X".
                int fingerResult = getFingerprintInitResult();
                if (fingerResult == FingerprintCertManager.ERRORCODE.ERROR_API_LEVEL_UNDER_23.getErrorCode()) {
                    SKSLog.e(">>>>>>>>>>>>>> 1"); // 23 미만 버전
                } else if (fingerResult == FingerprintCertManager.ERRORCODE.ERROR_GET_FINGERPRINT_MANAGER.getErrorCode()) {
                    SKSLog.e(">>>>>>>>>>>>>> 2"); // 지문정보를 가져올 수 없음
                } else if (fingerResult == FingerprintCertManager.ERRORCODE.ERROR_NO_HARDWARE.getErrorCode()) {
                    SKSLog.e(">>>>>>>>>>>>>> 3");
                    return "N"; // 하드웨어 없음
                } else if (fingerResult == FingerprintCertManager.ERRORCODE.ERROR_NO_HARDWARE_OR_NO_FINGERPRINT.getErrorCode()) {
                    SKSLog.e(">>>>>>>>>>>>>> 4");
                    return "N"; // 하드웨어 없거나 등록된 지문 없음
                } else if (fingerResult == FingerprintCertManager.ERRORCODE.ERROR_NO_ENROLLED_FINGERPRINT.getErrorCode()) {
                    SKSLog.e(">>>>>>>>>>>>>> 5");
                    return "N"; // 등록된 지문없음
                } else if(fingerResult >= 0){
                    SKSLog.e(">>>>>>>>>>>>>> 6");
                    return "Y";
                }

                SKSLog.e(">>>>>>>>>>>>>> 7");
                return "X";
            }

            SKSLog.e(">>>>>>>>>>>>>> 8");
            return "X";
        }

        SKSLog.e(">>>>>>>>>>>>>> 9");
        return "X";
    }

    /**
     * 지문 인식 Init 결과 값
     *
     * @return 결과
     */
    public int getFingerprintInitResult() {
        // Below API 23, -1 is returned in place of the stored field, which init never set there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return fingerprintInitResult;
        }
        return -1;
    }


    public FingerprintCertManager getFingerprintManager() {
        return fingerprintManager;
    }

    /**
     * 파라미터로 주어진 DN과 매칭되는 인증서를 반환
     *
     * @param dn DN
     * @return 인증서 객채
     */
    private KSCertificate findCertificateByDn(String dn) {
        // Returns the first certificate whose subject DN equals dn exactly, case-sensitive. A null
        // dn or a null list gives null.
        if (certificateList != null) {
            for (int i = 0; i < certificateList.size(); i++) {
                KSCertificate cert = (KSCertificate) certificateList.get(i);
                if (cert.getSubjectDn().equals(dn)) {
                    return cert;
                }
            }
        }
        return null;
    }

    public KSCertificate findFingerprintCertificate(String dn) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (fingerprintManager != null) {
                // Searches the certificates held by the fingerprint manager, not certificateList,
                // so a certificate can be in one and not the other.
                Vector<KSCertificate> certifcateList = fingerprintManager.getCertifcateList();
                if (certifcateList != null) {
                    for (int i = 0; i < certifcateList.size(); i++) {
                        KSCertificate cert = certifcateList.get(i);
                        // Matching ignores letter case here, unlike findCertificateByDn. The first
                        // match is returned.
                        if (cert.getSubjectDn().equalsIgnoreCase(dn)) {
                            return cert;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * 지문 등록
     *
     * @param requestJson - 요청 데이터
     */
    public void saveFingerprintCertificate(JSONObject requestJson) {
        JSONObject response = new JSONObject();

        // Auto-sign is switched on before validation, so it stays on even when the request fails.
        setFingerprintAutoSign(true);

        try {
            String randomNumber = requestJson.getString(SKSHybridParamDef.PARAM_RANDOM);
            response.put(SKSHybridParamDef.PARAM_RANDOM, randomNumber);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    String dn = requestJson.getString(SKSHybridParamDef.PARAM_DN);
                    String password = requestJson.getString(SKSHybridParamDef.PARAM_PASSWORD);
                    // Checks run in order: missing dn gives error 3, missing password error 4,
                    // unknown certificate error 2, wrong password error 5. A failed save gives
                    // error 6, and a negative result from saveCertAndKey counts as failure.
                    if (StringUtil.isNullOrEmpty(dn)) {
                        response.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_3);
                        response.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 dn값을 입력해주세요.");
                    } else if (StringUtil.isNullOrEmpty(password)) {
                        response.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_4);
                        response.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 비밀번호를 입력해주세요.");
                    } else {
                        // The source certificate comes from the regular store, not the fingerprint
                        // store.
                        KSCertificate certificate = findCertificateByDn(dn);
                        if (certificate == null) {
                            response.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
                            response.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서가 존재하지 않습니다.");
                        } else {
                            SecureData dlgPassword = new SecureData(password.getBytes());
                            //비밀번호 체크
                            if(KSCertificateManager.checkPwd(certificate, dlgPassword)){
                                // A separate SecureData carries the password into saveCertAndKey,
                                // and its plain copy is cleared once the result has been recorded.
                                SecureData fingerPassword = new SecureData();
                                fingerPassword.setData(password.getBytes());
                                int rtn = fingerprintManager.saveCertAndKey(certificate, fingerPassword);

                                if(rtn < 0){
                                    response.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_6);
                                    response.put(SKSHybridParamDef.PARAM_MESSAGE, "지문용 인증서로 저장하는 과정에서 오류가 발생했습니다.");
                                }else{
                                    response.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
                                    response.put(SKSHybridParamDef.PARAM_MESSAGE, "");
                                }
                                fingerPassword.clearPlain();
                            }else {
                                response.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_5);
                                response.put(SKSHybridParamDef.PARAM_MESSAGE, "인증서 비밀번호가 틀렸습니다.");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                resultHolder.params = requestJson;
                resultHolder.resultJson = response;

                handler.sendMessage(handler.obtainMessage(resultHolder.what));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 지문 로그인
     *
     * @param requestJson - 요청 데이터
     */
    public void signWithFingerprint(JSONObject requestJson) {

        JSONObject response = new JSONObject();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Turns auto-sign on with its 24-hour interval before signing, the same step
            // saveFingerprintCertificate takes.
            setFingerprintAutoSign(true);

            try {
                String randomNumber = requestJson.getString(SKSHybridParamDef.PARAM_RANDOM);
                response.put(SKSHybridParamDef.PARAM_RANDOM, randomNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (fingerprintManager != null) {
                // Set Callback
                fingerprintManager.setFingerprintCertManagerCallback(new FingerprintResultCallback(this, response, requestJson));

                try {
                    String dn = requestJson.getString(SKSHybridParamDef.PARAM_DN);
                    String plainText = requestJson.getString(SKSHybridParamDef.PARAM_PTEXT);
                    KSCertificate certificate = findFingerprintCertificate(dn);

                    if (certificate != null) {
                        // The plain text is signed as platform-default-charset bytes.
                        fingerprintManager.koscomSign(certificate, plainText.getBytes());
                    } else {
                        SKSLog.e("####### finger certificate Null");
                        postFingerprintError(requestJson, response, SKSHybridParamDef.RESULT_ERROR_2, "인증서가 존재하지 않습니다.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached when dn or plain text is missing, since getString throws, and
                    // answers with error 3.
                    postFingerprintError(requestJson, response, SKSHybridParamDef.RESULT_ERROR_3, "요청 데이터가 올바르지 않습니다.");
                }

            } else {
                SKSLog.e("####### finger Null");
            }

        }
    }

    /** Answers a fingerprint request with an error code and message. */
    void postFingerprintError(JSONObject requestJson, JSONObject response, String code, String message) {
        // Writes the code and message, then follows the same holder-then-send order as the other
        // request methods.
        try {
            response.put(SKSHybridParamDef.PARAM_CODE, code);
            response.put(SKSHybridParamDef.PARAM_MESSAGE, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        resultHolder.params = requestJson;
        resultHolder.resultJson = response;
        handler.sendMessage(handler.obtainMessage(resultHolder.what));
    }

    public void setFingerprintAutoSign(boolean isAutoSign) {
        SKSLog.e(">>>>>>>>>>> setFingerAuto : " + isAutoSign);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (fingerprintManager != null) {
                if (isAutoSign) {
                    fingerprintManager.setAutoSign(true);
                    // 60 * 60 * 24 = 86,400, the interval passed for 24 hours.
                    fingerprintManager.setAutoSignInterval(60 * 60 * 24); // 24시간
                } else {
                    fingerprintManager.setAutoSign(false);
                    // Turning auto-sign off also removes the callback and cancels authentication,
                    // so no result from a pending fingerprint prompt is delivered afterward.
                    fingerprintManager.setAutoSignInterval(0); // 0시간
                    fingerprintManager.setFingerprintCertManagerCallback(null);
                    fingerprintManager.cancelFingerprintAuthentication();
                }
            }
        }
    }
    //====================================================================================================//


}
