/*
 * Hosts a hybrid web page in an SKSHybridWebView and serves the numbered bridge actions the page
 * sends, as a base activity for other screens. onCreate only reads the launch extras and registers
 * the activity with SKSHybridBaseManager. webView and the title views are never assigned in this
 * class, so they must be set before initTitleView, loadHybWebview or any lifecycle method that
 * uses them. Pages whose URL does not start with "http" are fetched through SKSDownloadManager and
 * loaded from the local root path in OnRecvSuccess. Each actionAxxx answers the page through
 * webView callbacks, usually keyed by the request's callback name and random value. Child screens
 * are all started with request code 9016, and their result codes carry close-all, relaunch and
 * return-data requests back up the stack in onActivityResult.
 */
package kr.co.pelnolin.finlab.base.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kr.co.pelnolin.finlab.base.R;
import kr.co.pelnolin.finlab.base.SKSHybridBaseManager;
import kr.co.pelnolin.finlab.base.define.SKSHybridDef;
import kr.co.pelnolin.finlab.base.listener.OnSKSTcpNetworkListener;
import kr.co.pelnolin.finlab.base.listener.SKSHybridWebViewListener;
import kr.co.pelnolin.finlab.base.manager.SKSCacheDataManager;
import kr.co.pelnolin.finlab.base.manager.SKSDataManager;
import kr.co.pelnolin.finlab.base.manager.SKSDownloadManager;
import kr.co.pelnolin.finlab.base.manager.SKSEncryptionManager;
import kr.co.pelnolin.finlab.base.manager.SKSFileManager;
import kr.co.pelnolin.finlab.base.manager.SKSKeyManager;
import kr.co.pelnolin.finlab.base.network.http.HttpPostSender;
import kr.co.pelnolin.finlab.base.network.http.SKSHttpGetTask;
import kr.co.pelnolin.finlab.base.network.tcp.SKSFmsManager;
import kr.co.pelnolin.finlab.base.network.tcp.SKSRdsManager;
import kr.co.pelnolin.finlab.base.receiver.HybridSMSBroadcastReceiver;
import kr.co.pelnolin.finlab.base.rest.SKSRestApiManager;
import kr.co.pelnolin.finlab.base.rest.SKSRestDTApi;
import kr.co.pelnolin.finlab.base.skseed.EncryptUtils;
import kr.co.pelnolin.finlab.base.util.SKSPassVerifyUtil;
import kr.co.pelnolin.finlab.base.util.SecurityUtil;
import kr.co.pelnolin.finlab.base.views.webview.SKSHybridWebView;
import kr.co.pelnolin.finlab.utility.define.SKSHybridIdDef;
import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.utility.manager.DialogManager;
import kr.co.pelnolin.finlab.utility.manager.FontManager;
import kr.co.pelnolin.finlab.utility.utils.DeviceInfoUtil;
import kr.co.pelnolin.finlab.utility.utils.SKSDateUtil;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class SKSHybridBaseActivity extends Activity implements SKSHybridWebViewListener, OnSKSTcpNetworkListener, SKSRestDTApi.SKSRestApiListener, SKSDownloadManager.SKSDownloadListener {
	
	private final String TAG = SKSHybridBaseActivity.class.getSimpleName();
	
	/**
	 * Intent extra keys for screens started from here; onCreate reads KEY_URL, KEY_DTO and
	 * KEY_PATH back from its own intent.
	 */
	public static final String KEY_URL						= "KEY_URL";
	public static final String KEY_JSON						= "KEY_JSON";
	public static final String KEY_SIGN					    = "KEY_SIGN";
	public static final String KEY_DTO                      = "KEY_DTO";
	public static final String KEY_PATH                     = "KEY_PATH";


	/**
	 * 파일업로드 Activity request code
	 */
	private final int REQUEST_FILECHOOSER_NORMAL = 6000;    // 파일업로를 위한 activity request code
	/**
	 * Kept apart from the other request codes so onActivityResult can tell which kind of pending
	 * chooser callback to answer.
	 */
	private final int REQUEST_FILECHOOSER_LOLLIPOP = 6001;  // 파일업로를 위한 activity request code

	/**
	 * At most one pending callback of each kind is held; each is answered once and then set to
	 * null in onActivityResult.
	 */
	public ValueCallback<Uri> filePathCallbackNormal;      // 파일업로를 위한 callback
	public ValueCallback<Uri[]> filePathCallbackLolipop; // 파일업로를 위한 callback
	/**
	 * Set by showFileChooser before the camera intent starts. It is returned as the result when
	 * the picker gives back no data URI, and its file is deleted later by removeCachePhoto.
	 */
	private Uri cameraImageUri = null; // 카메라 이미지
	private File cameraImageFile = null; // 카메라 이미지 파일

	
	/**
	 * Starts as the KEY_URL extra; loadHybWebview later appends $rtime and etcParams, so after
	 * loading it no longer equals the intent value.
	 */
	protected String loadUrl;

	/**
	 * Sent to the page as the skshybridappready payload in actionA000 and through
	 * mainController.dto in registerScript.
	 */
	private String parentDto; // Activity interwork를 위한 파라미터
	/**
	 * Built by checkLoginPage and injected through mainController.login in registerScript; it
	 * stays null until checkLoginPage produces a non-empty result.
	 */
	private String loginDto; // Login status
	
	/**
	 * When non-null, checkLoginPage reads its encrypted message parameter and actionA039 posts a
	 * reply to the callback URL it names.
	 */
	protected Uri urlScheme;
	
	private final int RESPONCE_TCPDATA = 1;
	/**
	 * Result codes a child returns under request 9016 to ask this activity to relaunch a page,
	 * unwind or close everything; see onActivityResult.
	 */
	private final int RESULT_A005_LUACH = 9999;
	private final int RESULT_A019_LUACH = 9919;
	private final int RESULT_CLOSE_ALL = 9920;

	/**
	 * Used by openPhotoGallery for actionA050; the reply is built in onActivityResult from the
	 * pending chachObject.
	 */
	private final int REQUEST_PHOTO_GALLERY = 9999999;
	private final int REQUEST_KOSCOM_BILLING_ISSUE	= 1001; // 인증서 빌링 발급요청
	private final int REQUEST_KOSCOM_BILLING_UPDATE	= 1002; // 인증서 빌링 갱신요청

	private final boolean isUseWebSign = false;

	/**
	 * Read from the PARAM_MAIN extra and may become null there; only "Y" matters. An activity
	 * marked "Y" stops A019 results from travelling further and itself launches pages sent back
	 * with close mode "A".
	 */
	public String pageMainYN = "N";   // 메인페이지 여부
	String localPath;

	/**
	 * Almost every method dereferences this, and onDestroy sets it to null, so it must be assigned
	 * before the first lifecycle callback that touches it.
	 */
	protected SKSHybridWebView webView;
	
	/**
	 * Any of these may be left null. initTitleView checks textTitleView, groupRight and btnBack,
	 * but then uses layoutToggle, textRight and imgRight without a check.
	 */
	protected TextView textTitleView;
	protected ImageButton btnBack;

	protected TextView textRight;

	protected ImageView imgRight;
	protected LinearLayout layoutToggle;

	protected Button btnTogleLeft;
	protected Button btnTogleRight;
	
	protected FrameLayout groupRight;

	/**
	 * Hidden when a popup opens another popup in actionA016, and faded back in when that child
	 * returns under request 9016.
	 */
	protected LinearLayout webViewBG = null;
	protected LinearLayout webViewContainer = null;
	
	/**
	 * Encrypted script bodies that arrive before the first "0"-flagged script; registerScript
	 * decrypts and adds them after the main script, in arrival order, then clears the list.
	 */
	ArrayList<String> scripts = new ArrayList<>();
	
	/**
	 * Set by actionA018 so onPause keeps the WebView running while the bottom keypad screen is
	 * open; reset at the start of every onActivityResult.
	 */
	private boolean isOpenTransKeypad = false;
	HybridResultMessage message = new HybridResultMessage();
	
	/**
	 * Values of the $xclose and $back query parameters of loadUrl; xback also decides what
	 * eventBack does.
	 */
	protected String xclose, xback;
	/**
	 * Lets the first onResume after onCreate skip webView.onResume and the skshybridresume
	 * callback, so the page gets that callback only when the screen returns to the foreground.
	 */
	boolean isOnCreate = false;
	/**
	 * Appended as is after the $rtime parameter, so any extra parameters it holds need their own
	 * leading '&'.
	 */
	protected String etcParams = "";

	/**
	 * Set once a gallery photo or ID-card result has stored OCR data; onDestroy clears the shared
	 * OCR cache only when it is set.
	 */
	private boolean isCurOcrPage = false;         // 신분증/보안 OCR 촬영해서 사용시 호출
	/**
	 * True from onCreate until loading has started for an http URL or the download callback has
	 * run.
	 */
	protected boolean isPageLock = false;         // 페이지 진입시 다운로드 처리방지
	/**
	 * The actionA050 request waiting for the gallery result; it supplies the random value and
	 * callback name, and is cleared once the reply has been sent.
	 */
	private JSONObject chachObject;               // 사진 선택 요청 정보
	
	/**
	 * SMS 수신시 activty 구현
	 */
	HybridSMSBroadcastReceiver receiver = new HybridSMSBroadcastReceiver();

	
	/**
	 * Reads the launch extras and registers this activity with the shared manager; building views
	 * and loading the page are left to later calls.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SKSLog.w(TAG, "######### onCreate");

		// Outside the isSyrupApp build, the window is marked FLAG_SECURE so its content is kept
		// out of screenshots and recordings, unless the stored SKSCAPTUREMODE value is "Y"; with
		// the default "N" the flag is set.
		if( !DeviceInfoUtil.isSyrupApp(this) ) {
			String isDownloadServerReal = SKSDataManager.getInstance().loadData("SKSCAPTUREMODE", "N");
			SKSLog.e("########## isDownloadServerReal : " + isDownloadServerReal);

			if(!"Y".equals(isDownloadServerReal))	{
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
			}
		}

		isPageLock = true;
		isOnCreate = true;
		// Starts the count of outstanding REST requests at zero for this screen.
		reqRestCount = 0;

		Intent intent = getIntent();
		// A missing extra yields null rather than an exception, and later isNullOrEmpty checks
		// handle that; the catch only covers a failure while reading the intent.
		try {
			parentDto = intent.getStringExtra(KEY_DTO);
		} catch (Exception e) {
			parentDto = "";
		}
		
		try {
			loadUrl = getIntent().getStringExtra(KEY_URL);
		} catch (Exception e) {
		}

		try {
			localPath = getIntent().getStringExtra(KEY_PATH);
		} catch (Exception e) {
		}
		
		try {
			pageMainYN = getIntent().getStringExtra(SKSHybridParamDef.PARAM_MAIN);
		} catch (Exception e) {
		}
		
		// The static activity list gets this instance here and loses it in onDestroy.
		SKSHybridBaseManager.activities.add(this);
		// Dismisses any progress dialog still showing when this screen opens.
		DialogManager.hideProgress(true);

		// FMS pushes are routed to this activity now; onResume sets the FMS and RDS listeners
		// again so the foreground screen receives them.
		SKSFmsManager.getInstance().setListener(this);
		SKSHybridBaseManager.getInstance().setLastActivity(this);
		// Clears any stored URL value for this activity; onResume finishes the main activity when
		// one is present.
		SKSHybridBaseManager.getInstance().delUrlValue(this);
	}
	
	/**
	 * Sets up the title bar from $-prefixed query parameters of loadUrl; it does nothing at all
	 * when loadUrl is empty.
	 */
	protected void initTitleView() {
		if( StringUtil.isNullOrEmpty(loadUrl)) return;

		if(textTitleView!=null) {
			textTitleView.setText("");
			// The title text comes from the URL-decoded $title parameter.
			String titleName = StringUtil.urlDecode(StringUtil.getQueryParam(loadUrl, "$title"));

			StringBuilder sb = new StringBuilder();

			// Server markers go before the title. Example: a non-real server with download type
			// "T" and a real call server gives "[S][T]" followed by the title.
			if(!SKSHybridBaseManager.getInstance().isServerReal()) sb.append("[S]");

			String isDownloadServerType = SKSHybridBaseManager.getInstance().isDownloadServerType();

			if("D".equals(isDownloadServerType)) {
				sb.append("[D]");
			}else if("T".equals(isDownloadServerType)) {
				sb.append("[T]");
			}else if("A".equals(isDownloadServerType)) {
				sb.append("[A]");
			}else if("TM".equals(isDownloadServerType)) {
				sb.append("[TM]");
			}else if("B".equals(isDownloadServerType)) {
				sb.append("[B]");
			}

			if(!SKSHybridBaseManager.getInstance().isCallServerReal()) sb.append("[C]");

			sb.append(titleName);

			textTitleView.setText(sb.toString());

			// The toggle buttons that feed checkTestMove are shown only when loadUrl contains
			// screen link "0".
			String screenUrl = SKSDownloadManager.getInstance().getScreenLink("0");
			if(loadUrl.contains(screenUrl)) {
				layoutToggle.setVisibility(View.VISIBLE);
			}

			textTitleView.setTypeface(FontManager.getFont());
		}

		if( groupRight != null ) {

			textRight.setTypeface(FontManager.getFont());

			// No $xclose: the right group is shown except in the isSyrupApp build. "N" hides it.
			// Any other value shows it, sets the close image for the build and lets $swicon
			// replace the icon.
			xclose = StringUtil.getQueryParam(loadUrl, "$xclose");
			if(StringUtil.isNullOrEmpty(xclose)) {
				if( DeviceInfoUtil.isSyrupApp(this)) {
					groupRight.setVisibility(View.INVISIBLE);
				}else {
					groupRight.setVisibility(View.VISIBLE);
				}
			}else {
				if("N".equals(xclose)) {
					groupRight.setVisibility(View.INVISIBLE);
				}else{
					groupRight.setVisibility(View.VISIBLE);
				}

				if( DeviceInfoUtil.isSyrupApp(this)) {
					imgRight.setImageResource(R.drawable.button_close_b_syrup);
				}else {
					imgRight.setImageResource(R.drawable.button_close_b);
				}

				String sicon = StringUtil.getQueryParam(loadUrl, "$swicon");
				if( !StringUtil.isNullOrEmpty(sicon)) {
					changeSideMenuIcon(sicon);
				}
			}

			// The isMyStockApp build always hides the right group, whatever $xclose says.
			if( DeviceInfoUtil.isMyStockApp(this)) {
				groupRight.setVisibility(View.INVISIBLE);
			}
		}

		if( btnBack != null ) {
			// Only "N" hides the back button; no value or any other value shows it, and eventBack
			// reads the same value.
			xback = StringUtil.getQueryParam(loadUrl, "$back");
			if( StringUtil.isNullOrEmpty(xback)) {
				btnBack.setVisibility(View.VISIBLE);
			}else {
				if("N".equals(xback)) {
					btnBack.setVisibility(View.INVISIBLE);
				}else{
					btnBack.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Records a left tap (0) in the developer-mode sequence.
	 */
	protected void OnClickToggleLeft() {
		checkTestMove(0);
	}

	/**
	 * Records a right tap (1) in the developer-mode sequence.
	 */
	protected void OnClickToggleRight() {
		checkTestMove(1);
	}

	/**
	 * Sliding window holding the most recent toggle taps, trimmed to the pattern length.
	 */
	private ArrayList<Integer> toggleEvents = new ArrayList<>();
	/**
	 * Turns developer mode on when the last seven taps equal acts2 exactly, in order. Example:
	 * taps L,L,R,R,R,R,L,R leave L,R,R,R,R,L,R once the oldest tap is dropped, which matches, so a
	 * toast is shown and SKSDEVELOPERMODE is saved as "Y". Each later tap that still completes a
	 * match saves the flag again.
	 */
	private void checkTestMove(final int index) {
		boolean isDevMove = false;
		int[] acts2 = {0,1,1,1,1,0,1};

		toggleEvents.add(index);
		while(toggleEvents.size() > acts2.length) {
			toggleEvents.remove(0);
		}
		if(toggleEvents.size() == acts2.length) {
			isDevMove = true;
			for(int i=0; i < toggleEvents.size(); i++) {
				int checkInt = toggleEvents.get(i);
				if(checkInt != acts2[i]) {
					isDevMove = false;
					break;
				}
			}
		}

		if(isDevMove) {
			DialogManager.showToast(this, "개발자 설정이 활성화 되었습니다.");
			SKSDataManager.getInstance().saveData("SKSDEVELOPERMODE", "Y");
		}
	}

	/**
	 * Builds loginDto for the page. When urlScheme is set, it is built from the scheme's encrypted
	 * message and the stored certificate DNs; otherwise from the PARAM_LOGIN query value of
	 * loadUrl.
	 */
	protected void checkLoginPage() {
		JSONObject result = new JSONObject();

		if(urlScheme!=null) {
			// The message is AES-128 hex-decrypted, and the plain text is parsed as a query string
			// for the fields below.
			String encData = StringUtil.getQueryParam(urlScheme.toString(), SKSHybridParamDef.PARAM_MESSAGE);
			String message = SecurityUtil.getAES128DecriptHex(encData);

			String pDN = StringUtil.getQueryParam(message, SKSHybridParamDef.PARAM_DN);
			String pToken = StringUtil.getQueryParam(message, SKSHybridParamDef.PARAM_TOKEN);
			String pText = StringUtil.getQueryParam(message, SKSHybridParamDef.PARAM_PTEXT);
			String pUri = StringUtil.getQueryParam(message, SKSHybridParamDef.PARAM_URI);
			String pSignType = StringUtil.getQueryParam(message, SKSHybridParamDef.PARAM_SIGN_TYPE);
			String pCallBackFull = StringUtil.getQueryParam(message, SKSHybridParamDef.PARAM_CALLBACK_FULL);
			String pBridge = StringUtil.getQueryParam(message, SKSHybridParamDef.PARAM_BRIDGE);

			JSONObject skssign = new JSONObject();
			JSONObject skssignInfo = new JSONObject();
			JSONObject bioInfo = new JSONObject();

			String generalDN = SKSCacheDataManager.getInstance().getCacheMapData(this, SKSHybridParamDef.PARAM_BIO_DN_S);
            // When the message carries no DN, the cached PARAM_DN_S value is used instead.
            if(StringUtil.isNullOrEmpty(pDN)){
				pDN = SKSCacheDataManager.getInstance().getCacheMapData(this, SKSHybridParamDef.PARAM_DN_S);
			}

			if(StringUtil.isNullOrEmpty(pDN)) {
				skssignInfo = new JSONObject();
			}else {
				// An empty certificate info means no matching certificate, so the DN is blanked
				// and the page never receives a DN without its info.
				skssignInfo = SKSHybridBaseManager.getInstance().getCertInfo(pDN,false);
				if(skssignInfo.length()==0) {
					pDN = "";
				}
			}

			// The cached biometric DN follows the same rule, using the biometric lookup flag.
			if(StringUtil.isNullOrEmpty(generalDN)){
				bioInfo = new JSONObject();
			}else{
				bioInfo = SKSHybridBaseManager.getInstance().getCertInfo(generalDN,true);
				if(bioInfo.length() == 0) {
					generalDN = "";
				}
			}

			// A JSONException here is swallowed, and result keeps whatever entries were put before
			// it.
			try {
				skssign.put(SKSHybridParamDef.PARAM_TOKEN, pToken);
				skssign.put(SKSHybridParamDef.PARAM_PTEXT, pText);
				skssign.put(SKSHybridParamDef.PARAM_URI, pUri);
				skssign.put(SKSHybridParamDef.PARAM_SIGN_TYPE, pSignType);
				skssign.put(SKSHybridParamDef.PARAM_CALLBACK_FULL, pCallBackFull);
				skssign.put(SKSHybridParamDef.PARAM_BRIDGE, pBridge);

				result.put(SKSHybridParamDef.PARAM_SKS_SIGN, skssign);
				result.put(SKSHybridParamDef.PARAM_BIO, SKSHybridBaseManager.getInstance().getBioState());
				result.put(SKSHybridParamDef.PARAM_DN_S, pDN);
				result.put(SKSHybridParamDef.PARAM_DN_INFO_S, skssignInfo);

				result.put(SKSHybridParamDef.PARAM_BIO_DN_S, generalDN);
				result.put(SKSHybridParamDef.PARAM_BIO_DN_INFO_S, bioInfo);

			} catch (Exception e) {
			}


		}else {
			// PARAM_LOGIN "2" sends the bio state, the general DN and the biometric DN. "3" and
			// "4" send the general DN only. "5" sends the bio state and the biometric DN. Any
			// other value adds nothing.
			String param = StringUtil.getQueryParam(loadUrl, SKSHybridParamDef.PARAM_LOGIN);
			if( !StringUtil.isNullOrEmpty(param)) {

				String generalDN = SKSCacheDataManager.getInstance().getCacheMapData(this, SKSHybridParamDef.PARAM_DN_S);
				String bioGeneralDN = SKSCacheDataManager.getInstance().getCacheMapData(this, SKSHybridParamDef.PARAM_BIO_DN_S);

				JSONObject DNParam;
				JSONObject bioDNParam;

				if(StringUtil.isNullOrEmpty(generalDN)){
					DNParam = new JSONObject();
				}else {
					DNParam = SKSHybridBaseManager.getInstance().getCertInfo(generalDN,false);
					if(DNParam.length() == 0) {
						generalDN = "";
					}
				}

				if(StringUtil.isNullOrEmpty(bioGeneralDN)){
					bioDNParam = new JSONObject();
				}else {
					bioDNParam = SKSHybridBaseManager.getInstance().getCertInfo(bioGeneralDN,true);
					if(bioDNParam.length() == 0) {
						bioGeneralDN = "";
					}
				}

				try {
					if( "2".equals(param) ){
						result.put(SKSHybridParamDef.PARAM_BIO, SKSHybridBaseManager.getInstance().getBioState());
						result.put(SKSHybridParamDef.PARAM_DN_S, generalDN);
						result.put(SKSHybridParamDef.PARAM_DN_INFO_S, DNParam);

						result.put(SKSHybridParamDef.PARAM_BIO_DN_S, bioGeneralDN);
						result.put(SKSHybridParamDef.PARAM_BIO_DN_INFO_S, bioDNParam);
					}else if ( "3".equals(param) ){
						result.put(SKSHybridParamDef.PARAM_DN_S, generalDN);
						result.put(SKSHybridParamDef.PARAM_DN_INFO_S, DNParam);
					}else if ( "4".equals(param) ){
						result.put(SKSHybridParamDef.PARAM_DN_S, generalDN);
						result.put(SKSHybridParamDef.PARAM_DN_INFO_S, DNParam);
					}else if ( "5".equals(param) ){
						result.put(SKSHybridParamDef.PARAM_BIO, SKSHybridBaseManager.getInstance().getBioState());
						result.put(SKSHybridParamDef.PARAM_BIO_DN_S, bioGeneralDN);
						result.put(SKSHybridParamDef.PARAM_BIO_DN_INFO_S, bioDNParam);
					}
				} catch (Exception e) {
				}
			}
		}

		// Only a non-empty result replaces loginDto; otherwise its previous value stays.
		if(result.length() > 0 ) {
			loginDto = result.toString();
		}
	}
	

	/**
	 * Passes a back press to the page as the skshybridback callback.
	 */
	protected void eventHybridBack() {
		webView.sendWebviewOnlyCallBack("skshybridback");		
	}	

	/**
	 * Passes a tap on the right title button to the page as the skshybridright callback.
	 */
	protected void eventHybridRight() {
		webView.sendWebviewOnlyCallBack("skshybridright");
	}
	
	
	/**
	 * Calls the manager's closeKoscom, then follows $back: "Y" hands the press to the page, "N"
	 * ignores it, and any other value or no value finishes the screen.
	 */
	protected void eventBack() {
		SKSHybridBaseManager.getInstance().closeKoscom();
		if( !StringUtil.isNullOrEmpty(xback)) {
			if("Y".equals(xback)) {
				eventHybridBack();
			}else if("N".equals(xback)) {
			}else {
				finish();
			}
		}else {
			finish();
		}
	}
	

	/**
	 * Appends a $rtime timestamp with '?' or '&' as needed. Example: "a.html" becomes
	 * "a.html?$rtime=<now>" and "a.html?k=1" becomes "a.html?k=1&$rtime=<now>". URLs starting with
	 * "http" load directly; others are requested from SKSDownloadManager, which answers through
	 * OnRecvSuccess or OnRecvFail.
	 */
	protected void loadHybWebview() {
		if(!StringUtil.isNullOrEmpty(loadUrl)) {
			if( loadUrl.contains("?")) {
				loadUrl = String.format("%s&$rtime=%s", loadUrl, SKSDateUtil.nowFullDateStr());
			}else {
				loadUrl = String.format("%s?$rtime=%s", loadUrl, SKSDateUtil.nowFullDateStr());
			}

			if(!StringUtil.isNullOrEmpty(etcParams)) {
				loadUrl = loadUrl + etcParams;
			}

			SKSLog.e(">>> loadUrl [" + loadUrl + "]");
			if(loadUrl.startsWith("http")) {
				webView.loadUrl(loadUrl);
				isPageLock = false;
			}else {
				SKSDownloadManager.getInstance().requestHtml(this, loadUrl, this);
			}
		}
	}

	/**
	 * Turns loadUrl into a file URL under the local root path. Example:
	 * ".../hyb/page/a.html?$rtime=1" becomes "page/a.html?$rtime=1" after the root. Without
	 * "/hyb/", only the first character is dropped. The load is posted so it runs on the WebView's
	 * thread.
	 */
	@Override
	public void OnRecvSuccess(String action, String path) {
		
		if(!StringUtil.isNullOrEmpty(loadUrl)) {
			String loadUrl2 = loadUrl;
			int old = loadUrl2.indexOf("/hyb/");

			if( old >= 0 ) {
				loadUrl2 = loadUrl.substring(old+4);
			}
			String htmlPath = String.format("file:///%s%s", SKSFileManager.getRootPath(this), loadUrl2.substring(1));

			
			SKSLog.e("<<<<<< OnRecvSuccess[" + htmlPath + "]");
			
			webView.post(new Runnable() {
				
				@Override
				public void run() {
					webView.loadUrl(htmlPath);
				}
			});
		}else {
			OnRecvFail(action);
		}
		
		isPageLock = false;
	}

	/**
	 * Loads the bundled 404 page that matches the build, posted to the WebView's thread, and
	 * releases the page lock.
	 */
	@Override
	public void OnRecvFail(String action) {
		
		SKSLog.e("<<<<<< OnRecvFail[" + action + "]");

		webView.post(new Runnable() {

			@Override
			public void run() {
				if( DeviceInfoUtil.isSyrupApp(SKSHybridBaseActivity.this) ) {
					webView.loadUrl("file:///android_asset/404_syw.html");
				}else {
					webView.loadUrl("file:///android_asset/404_sks.html");
				}
			}
		});

		isPageLock = false;
	}
	
	/**
	 * Points the FMS and RDS listeners and the manager's last activity at this screen. It then
	 * runs its checks in order, and each early return skips everything after it.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		SKSLog.w(TAG, "######### onResume");

		SKSFmsManager.getInstance().setListener(this);
		SKSRdsManager.getInstance().setListener(this);
		SKSHybridBaseManager.getInstance().setLastActivity(this);
		SKSHybridBaseManager.getInstance().setResume();

		// When the manager reports the launch state as off, the screen finishes at once.
		if(!SKSHybridBaseManager.getInstance().isLuanchOn()) {
			Log.e("TEST", "#################################");
			Log.e("TEST", "Memory Clear");
			Log.e("TEST", "#################################");
			
			finish();
			return;
		}

		// An expired safe-token session opens the timeout page, and the page does not get
		// skshybridresume.
		if(SKSHybridBaseManager.getInstance().isCheckSafetokenTimeout(this)) {
			SKSLog.e("######## 로그인 세션 만료");
			openTimeoutPage();
			return;
		}

		if(isOnCreate) {
			isOnCreate = false;
		}else {
			webView.onResume();
		
			webView.sendWebviewOnlyCallBack("skshybridresume");
		}

		// The main activity finishes whenever a URL value is stored for it.
		String urlValue = SKSHybridBaseManager.getInstance().getUrlValue(this);
		if(this instanceof SKSHybridMainActivity) {
			
			if( !StringUtil.isNullOrEmpty(urlValue)) {
				finish();
			}
		}
	}
	
	/**
	 * While the bottom keypad screen is open, the WebView is not paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(!isOpenTransKeypad) webView.onPause();

		SKSHybridBaseManager.getInstance().setPause();
		SKSLog.w(TAG, "######### onPause");
	}

	/**
	 * Removes the SMS receiver, so each actionA041 registration delivers one message, then calls
	 * the page's skshybridsms with the data as a single-quoted argument.
	 */
	public void setSMS(String data) {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

		webView.addScript("skshybridsms" + "('" + data + "')");
	}
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
		SKSLog.w(TAG, "######### onPostResume");
	}

	@Override
	protected void onStop() {
		super.onStop();

		SKSLog.w(TAG, "######### onStop");
	}
	
	/**
	 * Tears down in order: the SMS receiver, the OCR cache when it was used, then the WebView,
	 * which is destroyed and set to null, and finally the activity-list entry before super.
	 */
	@Override
	protected void onDestroy() {
		SKSLog.w(TAG, "######### onDestroy");

		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

		if( isCurOcrPage ){
			SKSCacheDataManager.getInstance().clearOcrData();
		}

		webView.removeAllViews();
		webView.destroy();
		webView = null;

		SKSHybridBaseManager.activities.remove(this);

		super.onDestroy();
	}

	/**
	 * Relays a TCP push from SKSFmsManager to the page on the WebView's thread.
	 */
	@Override
	public void OnRecvFmsData(final String action, final String data) {
		webView.post(new Runnable() {
			
			@Override
			public void run() {
				webView.sendFmsData(action, data);
			}
		});
	}
	
	/**
	 * Relays an RDS push to the page on the WebView's thread.
	 */
	@Override
	public void OnRecvRdsData(final String action, final String data) {
		webView.post(new Runnable() {
			
			@Override
			public void run() {
				webView.sendRdsData(action, data);
			}
		});
	}

	/**
	 * Sends login data to the page as an FMS message with action skshybridsession.
	 */
	@Override
	public void OnRecvLoginData(final String data) {
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.sendFmsData("skshybridsession", data);
			}
		});
	}

	/**
	 * Becomes true once the first "0"-flagged script has been injected; after that, scripts are
	 * added as they arrive.
	 */
	boolean isFirstScriptAdd = false;
	
	/**
	 * The first character is a flag and the rest an encrypted script. Before a "0" arrives,
	 * scripts are queued. On "0", the decrypted main script and the dto, login and app calls are
	 * added first, then the queued scripts. Example: "1A", "1B", "0M" inject M with its extras,
	 * then A, then B. Any exception, such as empty data, drops the script silently.
	 */
	@Override
	public void registerScript(String data) {
		try {
			String hmacCode = data.substring(0, 1);
			String scriptCode = data.substring(1);

			SKSLog.e("###### registerScript >> " + hmacCode);

			if( isFirstScriptAdd ) {
				webView.addScript(SecurityUtil.getHashMacAndAes256Decipt(scriptCode));
				return;
			}else {
				if(hmacCode.equals("0")) {
					isFirstScriptAdd = true;
				}else {
					scripts.add(scriptCode);
					return;
				}
			}
			
			StringBuffer sb = new StringBuffer();

			String mainScript = SecurityUtil.getHashMacAndAes256Decipt(scriptCode);

			sb.append(mainScript);
            
            if( !StringUtil.isNullOrEmpty(parentDto)) {
            	// Hex-encoding the JSON bytes lets it sit inside a single-quoted script literal
            	// without escaping.
            	sb.append(String.format(";mainController.dto('%s');", StringUtil.bytArrayToHex(parentDto.getBytes())));
            }
            
            if( !StringUtil.isNullOrEmpty(loginDto)) {
            	sb.append(String.format(";mainController.login('%s');", StringUtil.bytArrayToHex(loginDto.getBytes())));
            }

			// App descriptor for the page: the build name, the library version, "real" or "dev",
			// and the app name.
			JSONObject json = new JSONObject();
			try {
				if( DeviceInfoUtil.isSyrupApp(this) ){
					json.put("name", "sywapp");
				}else {
					json.put("name", "sksapp");
				}

				json.put("v",SKSHybridBaseManager.getInstance().getLibVersion());
				json.put("svr", SKSHybridBaseManager.getInstance().isServerReal() ? "real" : "dev");
				json.put("app", DeviceInfoUtil.getAppName(this));
			}catch (Exception e){ }

			SKSLog.d("########## app[" + json.toString() + "]");
            sb.append(String.format("mainController.app('%s');", StringUtil.bytArrayToHex(json.toString().getBytes())));

			webView.addScript(sb.toString());

			for( String script : scripts ) {
				webView.addScript(SecurityUtil.getHashMacAndAes256Decipt(script));
			}
			
			scripts.clear();
			
		} catch (Exception e) {
		}
	}
	

	/**
	 * Opens screen link "E" in a sub screen with an empty DTO, close "N" and main "N", under
	 * request 9016 so its result flows through onActivityResult.
	 */
	private void openTimeoutPage() {

		String htmlLink = SKSDownloadManager.getInstance().getScreenLink("E");
		SKSLog.e("htmlLink : " + htmlLink);
		
		Intent intent = new Intent(this, SKSHybridSubActivirty.class);
		intent.putExtra(KEY_URL, htmlLink);
		intent.putExtra(KEY_DTO, "");
		intent.putExtra(SKSHybridParamDef.PARAM_CLOSE, "N");
		intent.putExtra(SKSHybridParamDef.PARAM_MAIN, "N");
		startActivityForResult(intent, 9016);
	}

	/**
	 * Posts a JSON callback to the page on the WebView's thread, so it can be called from any
	 * thread.
	 */
	public void sendWebviewCallBack(final String callback, final JSONObject json) {
		webView.post(new Runnable() {
			
			@Override
			public void run() {
				webView.sendWebviewCallBackJson(callback, json);
			}
		});
	}
	
	/**
	 * A package counts as installed only when it has a launch intent, so an app without a launcher
	 * entry reads as absent; any error also gives false.
	 */
	private boolean isCheckInstallPackage(String packageName) {

        Intent launch = null;
        try {
			launch = getPackageManager().getLaunchIntentForPackage(packageName);
		} catch (Exception e) {
		}
        if(launch == null)
        	return false;
        return true;
    }


	/**
	 * Treats a close from the page exactly like the back button.
	 */
	@Override
	public void actionClose() {
		eventBack();
	}
	
	/**
	 * Splits the parameter on '&'. Each segment starting with "re=" is Base64-decoded and replaces
	 * the whole segment, key included. Example: "x.html?$login=1&re=<Base64 of y.html?k=v>" opens
	 * "x.html?$login=1&y.html?k=v" in a sub screen.
	 */
	@Override
	public void actionOpen(final String param) {
		StringBuffer sb = new StringBuffer();
		String[] params = param.split("&");
		for(int i=0; i < params.length; i++) {
			String tmp = params[i];
			if(i > 0) sb.append("&");
			
			if(tmp.startsWith("re=")) {
				sb.append(StringUtil.getBase64decode(tmp.substring(3)));
			}else {
				sb.append(tmp);
			}
		}
		
		SKSLog.e(">>>>>>>> count : " + params.length);
		SKSLog.e(">>>>>>>> url : " + sb.toString());
		
		Intent intent = new Intent(this, SKSHybridSubActivirty.class);
		intent.putExtra(KEY_URL, sb.toString());
		intent.putExtra(SKSHybridParamDef.PARAM_CLOSE, "N");
		intent.putExtra(SKSHybridParamDef.PARAM_MAIN, "N");
		startActivityForResult(intent, 9016);
	}

	/**
	 * Ready handshake: answers skshybridappready with parentDto, or with an empty string when
	 * there is none.
	 */
	@Override
	public void actionA000(final JSONObject json) {
		if( StringUtil.isNullOrEmpty(parentDto)) {
			webView.sendWebviewCallBack("skshybridappready", "");
		}else {
			webView.sendWebviewCallBack("skshybridappready", parentDto);
		}
	}

	/**
	 * Sends a TCP request through SKSFmsManager; replies return through OnRecvFmsData.
	 */
	@Override
	public void actionA001(final JSONObject json) {
		SKSFmsManager.getInstance().initContext(this);
		SKSFmsManager.getInstance().requestJson(json);
	}

	/**
	 * Closes with RESULT_CANCELED, which the parent's request-9016 branch does not act on beyond a
	 * popup fade.
	 */
	@Override
	public void actionA002(final JSONObject json) {
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Sends a request through SKSRdsManager; replies return through OnRecvRdsData.
	 */
	@Override
	public void actionA003(final JSONObject json) {
		SKSRdsManager.getInstance().initContext(this);
		SKSRdsManager.getInstance().requestJson(json);
	}

	/**
	 * Opens the system screen named by PARAM_ACTION_ID; a missing key or an unresolvable action
	 * falls back to the general settings screen.
	 */
	@Override
	public void actionA004(final JSONObject json) {
	    try {
            String actionid = json.getString(SKSHybridParamDef.PARAM_ACTION_ID);

            try {
                startActivity(new Intent(actionid));
            } catch (Exception e) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        } catch (Exception e) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
        }
	}

	/**
	 * Opens a sub page, routing it through the login screen when loginYN calls for it. The
	 * isSyrupApp build asks for login only for "S", and not when the cached logintype is already
	 * "S". Other builds compare levels: with no cached mode or mode 0 any level above 0 counts,
	 * with mode 1 only levels above 1, and other modes never. Example: loginYN "2" with logintype
	 * "1" goes through login.
	 */
	@Override
	public void actionA005(final JSONObject json) {
		try {
			Intent intent = new Intent(this, SKSHybridSubActivirty.class);

			String closeYn = json.isNull(SKSHybridParamDef.PARAM_CLOSE) ? "N" : json.getString(SKSHybridParamDef.PARAM_CLOSE);
			String mainYn = json.isNull(SKSHybridParamDef.PARAM_MAIN) ? "N" : json.getString(SKSHybridParamDef.PARAM_MAIN);
			String loginYN = json.isNull(SKSHybridParamDef.PARAM_LOGIN) ? "" : json.getString(SKSHybridParamDef.PARAM_LOGIN);

			if(StringUtil.isNullOrEmpty(loginYN)) {
				intent.putExtra(KEY_URL, json.getString(SKSHybridParamDef.PARAM_URL));
			}else {
				String loginMode = SKSCacheDataManager.getInstance().getCacheMapData(this, "logintype");

				boolean isCheckLoginPage = false;
				if( DeviceInfoUtil.isSyrupApp(this) ) {
					if(StringUtil.isNullOrEmpty(loginMode)) {
						if("S".equals(loginYN)) {
							isCheckLoginPage = true;
						}
					}else {
						if( "S".equals(loginYN) && "S".equals(loginMode)) {
							isCheckLoginPage = false;
						}else {
							isCheckLoginPage = "S".equals(loginYN);
						}
					}
				}else {
					int mode = 0;
					if(StringUtil.isNullOrEmpty(loginMode)) {
						isCheckLoginPage = StringUtil.stringToint(loginYN) > 0;
					}else {
						mode = StringUtil.stringToint(loginMode);
						if(mode == 0){
							isCheckLoginPage = StringUtil.stringToint(loginYN) > 0;
						}else if(mode == 1) {
							isCheckLoginPage = StringUtil.stringToint(loginYN) > 1;
						}
					}
				}

				if(isCheckLoginPage) {
					String urlValue = json.getString(SKSHybridParamDef.PARAM_URL);

					// Login route: screen link "0" plus the login level and the Base64 target in
					// "re", which actionOpen later decodes.
					String value = String.format("%s&%s=%s&re=%s", SKSDownloadManager.getInstance().getScreenLink("0")
							,SKSHybridParamDef.PARAM_LOGIN, loginYN, StringUtil.getBase64encode(urlValue));

					intent.putExtra(KEY_URL, value);

				}else {
					intent.putExtra(KEY_URL, json.getString(SKSHybridParamDef.PARAM_URL));
				}
			}

			// PARAM_DTO is required; when it is absent, getString throws and the whole request is
			// dropped silently by the outer catch.
			intent.putExtra(KEY_DTO, json.getString(SKSHybridParamDef.PARAM_DTO));
			intent.putExtra(SKSHybridParamDef.PARAM_CLOSE, closeYn);
			intent.putExtra(SKSHybridParamDef.PARAM_MAIN, mainYn);

			// Close modes "M", "Y" and "A" hand the prepared intent back with RESULT_A005_LUACH
			// and finish, so an ancestor launches it in onActivityResult; any other value,
			// including the default "N", starts it from here.
			if("M".equals(closeYn)) {
				setResult(RESULT_A005_LUACH, intent);
				finish();
			}else if("Y".equals(closeYn)) {
				setResult(RESULT_A005_LUACH, intent);
				finish();
			}else if("A".equals(closeYn)){
				setResult(RESULT_A005_LUACH, intent);
				finish();
			} else {
				startActivityForResult(intent, 9016);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * A006 to A009 accept the action and do nothing.
	 */
	@Override
	public void actionA006(final JSONObject json) {
	}

	@Override
	public void actionA007(final JSONObject json) {
	}

	@Override
	public void actionA008(final JSONObject json) {
	}

	@Override
	public void actionA009(final JSONObject json) {
	}
	
	/**
	 * Opens the URL in an outside viewer; a missing or empty "url" does nothing.
	 */
	@Override
	public void actionA010(JSONObject json) {
		try {
			String url = json.getString("url");
			
			if( !StringUtil.isNullOrEmpty(url)) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));	
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * With a package name: if it is installed, opens the scheme URI when given, otherwise its
	 * launcher; if it is not installed, opens its market listing. An empty package name does
	 * nothing.
	 */
	@Override
	public void actionA011(JSONObject json) {

        String scheme = "";
		try {
            scheme = json.getString("scheme");
        } catch (Exception e) {
            e.printStackTrace();
        }

		String packageName = "";
		try {
            packageName = json.getString("package");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(!StringUtil.isNullOrEmpty(packageName)) {
	        if( isCheckInstallPackage(packageName)){
				if(!StringUtil.isNullOrEmpty(scheme)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(scheme)));
                }else {
                    startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
                }
	        }else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            }
        }
	}

	/**
	 * Answers synchronously with cached user info for the requested fields; a missing callback key
	 * drops the reply.
	 */
	@Override
	public void actionA012(JSONObject json) {
		try {
			final JSONObject result = SKSCacheDataManager.getInstance().getUserInfo(this, json);
			
			webView.sendWebviewCallBackJson(json.getString(SKSHybridParamDef.PARAM_CALLBACK), result);
		} catch (Exception e) {
		}
		
		
	}
	
	/**
	 * Hands the full-screen keypad request to the manager.
	 */
	@Override
	public void actionA013(JSONObject json) {
		SKSHybridBaseManager.getInstance().eventTranskeyFull(this, json);
	}
	
	/**
	 * Decrypts the password field in place with AES-256 before forwarding under "A014"; if the key
	 * is missing or decryption fails, the json goes on unchanged.
	 */
	@Override
	public void actionA014(JSONObject json) {
		try {
			json.put(SKSHybridParamDef.PARAM_PASSWORD, SecurityUtil.getAES256Decript(json.getString(SKSHybridParamDef.PARAM_PASSWORD))	);
		} catch (Exception e) {
		}
		
		SKSHybridBaseManager.getInstance().eventKoscom(this, "A014", json);
	}
	
	/**
	 * Shows a date dialog; the button name the dialog reports is used as the page callback name.
	 */
	@Override
	public void actionA015(JSONObject json) {
		DialogManager.showDate(this, json, new DialogManager.SKSPopupListener() {
			
			@Override
			public void OnClickPopup(String btn, JSONObject json) {
				webView.sendWebviewCallBackJson(btn, json);
			}
		});
	}
	
	/**
	 * Opens a popup screen. When this is already a popup, the child is told to hide its background
	 * and this container is hidden until the child returns.
	 */
	@Override
	public void actionA016(JSONObject json) {
		try {
			
			Intent intent = new Intent(this, SKSHybridPopupActivity.class);
			intent.putExtra(KEY_URL, json.getString(SKSHybridParamDef.PARAM_URL));
			intent.putExtra(KEY_DTO, json.getString(SKSHybridParamDef.PARAM_DTO));
			
			if(this instanceof SKSHybridPopupActivity) {
				intent.putExtra("HIDEBG", true);
			}
			
			startActivityForResult(intent, 9016);
			
			if(this instanceof SKSHybridPopupActivity) {
				webViewContainer.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Shows the progress dialog, decrypts the password and forwards under "A017"; nothing here
	 * hides the dialog.
	 */
	@Override
	public void actionA017(JSONObject json) {
		DialogManager.showProgress(this, "Y");

		try {
			json.put(SKSHybridParamDef.PARAM_PASSWORD, SecurityUtil.getAES256Decript(json.getString(SKSHybridParamDef.PARAM_PASSWORD))	);
		} catch (Exception e) {
		}
			
		SKSHybridBaseManager.getInstance().eventKoscom(this, "A017", json);
	}
	
	/**
	 * Marks the keypad as open before opening it, so the coming onPause keeps the WebView active.
	 */
	@Override
	public void actionA018(JSONObject json) {
		isOpenTransKeypad = true;
		SKSHybridBaseManager.getInstance().eventTranskeyBtm(this, json);
	}

	/**
	 * Returns RESULT_A019_LUACH; each parent passes it on until one with pageMainYN "Y" keeps it.
	 */
	@Override
	public void actionA019(JSONObject json) {
		setResult(RESULT_A019_LUACH, new Intent());
		finish();
	}

	/**
	 * Returns the whole request under the "Json" extra with RESULT_OK; the parent sends its data
	 * to the callback it names.
	 */
	@Override
	public void actionA020(JSONObject json) {
		Intent intent = new Intent();
		intent.putExtra("Json", json.toString());
		setResult(RESULT_OK, intent);
        finish();
	}

	/**
	 * Forwarded unchanged under its own code; A023, A025, A026, A027 and A036 follow the same
	 * pattern.
	 */
	@Override
	public void actionA021(JSONObject json) {
		SKSHybridBaseManager.getInstance().eventKoscom(this, "A021", json);				
	}

	/**
	 * Decrypts three password fields in order, and the first failure stops the rest. Example: if
	 * field 2 is missing, field 1 is already decrypted and field 3 stays encrypted.
	 */
	@Override
	public void actionA022(JSONObject json) {
		try {
			json.put(SKSHybridParamDef.PARAM_PASSWORD_1, SecurityUtil.getAES256Decript(json.getString(SKSHybridParamDef.PARAM_PASSWORD_1))	);
			json.put(SKSHybridParamDef.PARAM_PASSWORD_2, SecurityUtil.getAES256Decript(json.getString(SKSHybridParamDef.PARAM_PASSWORD_2))	);
			json.put(SKSHybridParamDef.PARAM_PASSWORD_3, SecurityUtil.getAES256Decript(json.getString(SKSHybridParamDef.PARAM_PASSWORD_3))	);
		} catch (Exception e) {
		}

		SKSHybridBaseManager.getInstance().eventKoscom(this, "A022", json);
	}

	@Override
	public void actionA023(JSONObject json) {
		SKSHybridBaseManager.getInstance().eventKoscom(this, "A023", json);		
	}
	
	/**
	 * Creates a unique key on the WebView's thread and returns it to the request's callback.
	 */
	@Override
	public void actionA024(final JSONObject json) {
		webView.post(new Runnable() {
			
			@Override
			public void run() {
				try {
					final JSONObject result = SKSKeyManager.getInstance().createUniqueKey(json);
					webView.sendWebviewCallBackJson(json.getString(SKSHybridParamDef.PARAM_CALLBACK), result);
				} catch (Exception e) {
				}				
			}
		});
	}

	@Override
	public void actionA025(JSONObject json) {
		SKSHybridBaseManager.getInstance().eventKoscom(this, "A025", json);					
	}

	@Override
	public void actionA026(JSONObject json) {
		SKSHybridBaseManager.getInstance().eventKoscom(this, "A026", json);				
	}

	@Override
	public void actionA027(JSONObject json) {
		SKSHybridBaseManager.getInstance().eventKoscom(this, "A027", json);			
	}

	/**
	 * Same in-place password decryption as A014, then forwarded under "A028".
	 */
	@Override
	public void actionA028(JSONObject json) {
		try {
			json.put(SKSHybridParamDef.PARAM_PASSWORD, SecurityUtil.getAES256Decript(json.getString(SKSHybridParamDef.PARAM_PASSWORD))	);
		} catch (Exception e) {
		}

		SKSHybridBaseManager.getInstance().eventKoscom(this, "A028", json);			
	}

	/**
	 * Like A017: progress shown, password decrypted, forwarded under "A029".
	 */
	@Override
	public void actionA029(JSONObject json) {
		DialogManager.showProgress(this, "Y");

		try {
			json.put(SKSHybridParamDef.PARAM_PASSWORD, SecurityUtil.getAES256Decript(json.getString(SKSHybridParamDef.PARAM_PASSWORD))	);
		} catch (Exception e) {
		}
		SKSHybridBaseManager.getInstance().eventKoscom(this, "A029", json);			
	}

	/**
	 * Same password decryption, forwarded under "A030".
	 */
	@Override
	public void actionA030(JSONObject json) {
		try {
			json.put(SKSHybridParamDef.PARAM_PASSWORD, SecurityUtil.getAES256Decript(json.getString(SKSHybridParamDef.PARAM_PASSWORD))	);
		} catch (Exception e) {
		}

		SKSHybridBaseManager.getInstance().eventKoscom(this, "A030", json);
	}
	
	/**
	 * Shows a list dialog; the chosen button name becomes the callback name.
	 */
	@Override
	public void actionA031(JSONObject json) {
		DialogManager.showList(this, json, new DialogManager.SKSPopupListener() {

			@Override
			public void OnClickPopup(String btn, JSONObject json) {
				webView.sendWebviewCallBackJson(btn, json);
			}
		});
	}

	/**
	 * OCR uses its setting mode only when cache key "#SKSSETTING2" holds "Y"; absent or any other
	 * value gives false.
	 */
	@Override
	public void actionA032(JSONObject json) {
		String setting = SKSHybridBaseManager.getInstance().getCacheData(this, "#SKSSETTING2");
		SKSLog.e("####### result : " + setting);
		boolean isOCRSetting = "Y".equals(setting);
		SKSHybridBaseManager.getInstance().eventOCR(this, json, isOCRSetting);
	}
	
	/**
	 * Alert dialog; the callback name comes from the dialog.
	 */
	@Override
	public void actionA033(JSONObject json) {
		DialogManager.showAlert(this, json, new DialogManager.SKSPopupListener() {
			
			@Override
			public void OnClickPopup(String callback, JSONObject json) {
				webView.sendWebviewCallBackJson(callback, json);
			}
		});
	}
	
	/**
	 * Confirm dialog; the callback name comes from the dialog.
	 */
	@Override
	public void actionA034(JSONObject json) {
		DialogManager.showConfirm(this, json, new DialogManager.SKSPopupListener() {
			
			@Override
			public void OnClickPopup(String callback, JSONObject json) {
				webView.sendWebviewCallBackJson(callback, json);
			}
		});
	}
	
	/**
	 * Stores the request's values in the cache map and returns the manager's result.
	 */
	@Override
	public void actionA035(JSONObject json) {
		try {
			JSONObject result = SKSCacheDataManager.getInstance().addCacheMap(json);
			webView.sendWebviewCallBackJson(json.getString(SKSHybridParamDef.PARAM_CALLBACK), result);
		} catch (Exception e) {
		}		
	}

	@Override
	public void actionA036(JSONObject json) {
		SKSHybridBaseManager.getInstance().eventKoscom(this, "A036", json);			
	}
	
	/**
	 * Same password decryption, forwarded under "A037".
	 */
	@Override
	public void actionA037(JSONObject json) {
		try {
			json.put(SKSHybridParamDef.PARAM_PASSWORD, SecurityUtil.getAES256Decript(json.getString(SKSHybridParamDef.PARAM_PASSWORD))	);
		} catch (Exception e) {
		}
		
		SKSHybridBaseManager.getInstance().eventKoscom(this, "A037", json);		
	}
	
	/**
	 * Shows the fingerprint dialog before forwarding under "A038". Its button turns finger mode
	 * off and reports RESULT_ERROR_9 as a user cancel, taking random and callback from the
	 * original request rather than from json2.
	 */
	@Override
	public void actionA038(final JSONObject json) {
		DialogManager.showFinger(this, json, new DialogManager.SKSPopupListener() {
			
			@Override
			public void OnClickPopup(String callback, JSONObject json2) {
				SKSHybridBaseManager.getInstance().changeFingerMode(false);

				JSONObject result = new JSONObject();
				
				try {
					result.put(SKSHybridParamDef.PARAM_RANDOM, json.getString(SKSHybridParamDef.PARAM_RANDOM));
					result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_9);
					result.put(SKSHybridParamDef.PARAM_MESSAGE, "사용자 입력취소");

					webView.sendWebviewCallBackJson(json.getString(SKSHybridParamDef.PARAM_CALLBACK), result);
					
				} catch (Exception e) {
				}
				
			}
		});
		
		SKSHybridBaseManager.getInstance().eventKoscom(this, "A038", json);
	}
	
	/**
	 * Acts only when the screen was opened from urlScheme: decrypts the token, re-encrypts the
	 * message text as hex and POSTs it to the full callback URL. The screen finishes when the
	 * response arrives, or at once if any step throws.
	 */
	@Override
	public void actionA039(JSONObject json) {
		try {
			if(urlScheme!=null) {
				String pToken = json.getString(SKSHybridParamDef.PARAM_TOKEN);
				String pText = json.getString(SKSHybridParamDef.PARAM_MESSAGE);
				String pCallbackFull = json.getString(SKSHybridParamDef.PARAM_CALLBACK_FULL);
				
				pToken = SecurityUtil.getAES128DecriptToken(pToken);
				
				JSONObject params = new JSONObject();
				params.put(SKSHybridParamDef.PARAM_MESSAGE, SecurityUtil.getAES128EencriptHex(pText));
				
				HttpPostSender sender = new HttpPostSender(pCallbackFull, params);
				sender.setListener(new HttpPostSender.HttpPostSenderListener() {
					
					@Override
					public void result(String data) {
						finish();						
					}
				});
				sender.execute(pToken);
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}
	
	/**
	 * Verifies the request on the WebView's thread and returns the result object to its callback.
	 */
	@Override
	public void actionA040(final JSONObject json) {
		webView.post(new Runnable() {
			
			@Override
			public void run() {
			    try {
					JSONObject resultObject = SKSPassVerifyUtil.verify(json);
					webView.sendWebviewCallBackJson(json.getString(SKSHybridParamDef.PARAM_CALLBACK), resultObject);
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * Removes the SMS receiver before adding it again, so repeated calls leave a single
	 * registration for the auth SMS action.
	 */
	@Override
	public void actionA041(JSONObject json) {
		IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction("kr.co.pelnolin.finlab.sms.ACTION_AUTH_SMS");

	    LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

	}
	
	/**
	 * Stores the number in the manager; a missing key is ignored.
	 */
	@Override
	public void actionA042(JSONObject json) {
		try {
			SKSHybridBaseManager.getInstance().setCallSecurityNumber(json.getString(SKSHybridParamDef.PARAM_NUMBER));
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the message as a toast; a missing message is ignored.
	 */
	@Override
	public void actionA043(JSONObject json) {
		try {
			DialogManager.showToast(this, json.getString(SKSHybridParamDef.PARAM_MESSAGE));
		} catch (Exception e) {
		}		
	}
	
	/**
	 * Returns the Base64 of a file under the local root path. A path outside the root, a missing
	 * file or empty content ends without any callback to the page.
	 */
	@Override
	public void actionA044(final JSONObject json) {
		SKSLog.e(json.toString());
		
		webView.post(new Runnable() {
			
			@Override
			public void run() {
				try {
					JSONObject result = new JSONObject();
					String filePath = json.getString(SKSHybridParamDef.PARAM_URL);
					SKSLog.e("A044 filePath : [" + filePath + "]");
					File ContentFile  = new File(filePath);
					if( !isInsideRootPath(ContentFile) ) {
						SKSLog.e("File 존재하지 않습니다.");
						return;
					}
					if( !ContentFile.exists() ) {
						SKSLog.e("File 존재하지 않습니다.");
						return;
					}

					StringBuffer sb = new StringBuffer();
					FileInputStream streamInput = null;
					try {
						streamInput = new FileInputStream(ContentFile);
						byte[] fileData = new byte[(int) ContentFile.length()];
						streamInput.read(fileData);
						
						sb.append(new String(fileData));
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							if( streamInput != null ) streamInput.close();
						} catch (Exception e2) {}
					}

					if( StringUtil.isNullOrEmpty(sb.toString() )) {
						SKSLog.e("File Content Empty");
						return;
					}
					
					SKSLog.e("load Html [" + sb.toString() + "]");
					
					result.put(SKSHybridParamDef.PARAM_RANDOM, json.getString(SKSHybridParamDef.PARAM_RANDOM));
					result.put(SKSHybridParamDef.PARAM_DATA, StringUtil.getBase64encode(sb.toString()));
					
					webView.sendWebviewCallBackJson(json.getString(SKSHybridParamDef.PARAM_CALLBACK), result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Compares canonical paths, so ".." and symbolic links are resolved first. The separator-ended
	 * prefix keeps siblings out: with base "/r/root", "/r/rootx/a" fails and "/r/root/a" passes.
	 * An IOException gives false.
	 */
	private boolean isInsideRootPath(File file) {
		try {
			String base = new File(SKSFileManager.getRootPath(this)).getCanonicalPath();
			String target = file.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void actionA045(JSONObject json) {
	}
	
	/**
	 * Runs an HTTP GET for PARAM_URL; the reply is sent on the WebView's thread and the progress
	 * dialog is hidden after it.
	 */
	@Override
	public void actionA046(final JSONObject json) {
		DialogManager.showProgress(this, "Y");

		try {
			String url = json.getString(SKSHybridParamDef.PARAM_URL);
			
			new SKSHttpGetTask(json, new SKSHttpGetTask.SKSHttpGetListener() {
				
				@Override
				public void OnRecvData(final JSONObject result) {
					webView.post(new Runnable() {
						
						@Override
						public void run() {
							try {
								webView.sendWebviewCallBackJson(json.getString(SKSHybridParamDef.PARAM_CALLBACK), result);
							} catch (Exception e) {
							}
							DialogManager.hideProgress(true);
						}
					});
				}
			}).execute(url);
			
		} catch (Exception e) {
		}
	}

	/**
	 * Decrypts the password and saves the safe token.
	 */
	@Override
	public void actionA047(JSONObject json) {
		try {
			json.put(SKSHybridParamDef.PARAM_PASSWORD, SecurityUtil.getAES256Decript(json.getString(SKSHybridParamDef.PARAM_PASSWORD))	);
		} catch (Exception e) {
		}
		
		SKSHybridBaseManager.getInstance().saveSafeToken(this, json);
	}


	/**
	 * Decrypts the password and signs with the safe token.
	 */
	@Override
	public void actionA048(JSONObject json) {
		try {
			json.put(SKSHybridParamDef.PARAM_PASSWORD, SecurityUtil.getAES256Decript(json.getString(SKSHybridParamDef.PARAM_PASSWORD))	);
		} catch (Exception e) {
		}
		
		SKSHybridBaseManager.getInstance().signSafeToken(this, json);
	}

	@Override
	public void actionA049(JSONObject json) {
		SKSHybridBaseManager.getInstance().closeHybrid(this);
	}

	/**
	 * Holds the request in chachObject, then opens the gallery; the reply is sent from
	 * onActivityResult.
	 */
	@Override
	public void actionA050(JSONObject json) {
		chachObject = json;
		openPhotoGallery();
	}

	/**
	 * Clears the cached data, then reports success to the callback.
	 */
	@Override
	public void actionA051(final JSONObject json) {
		SKSCacheDataManager.getInstance().clearCachData(this);
		
		webView.post(new Runnable() {
			
			@Override
			public void run() {
				try {
					JSONObject result = new JSONObject();
					result.put(SKSHybridParamDef.PARAM_RANDOM, json.getString(SKSHybridParamDef.PARAM_RANDOM));
					result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
					
					webView.sendWebviewCallBackJson(json.getString(SKSHybridParamDef.PARAM_CALLBACK), result);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Copies the text to the clipboard and reports success.
	 */
	@Override
	public void actionA052(final JSONObject json) {
		webView.post(new Runnable() {
			
			@Override
			public void run() {
				try {
					String text = json.getString(SKSHybridParamDef.PARAM_TEXT);
					
					ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
			        ClipData clip = ClipData.newPlainText("SKS COPY", text);
			        clipboard.setPrimaryClip(clip);

			        JSONObject result = new JSONObject();
					result.put(SKSHybridParamDef.PARAM_RANDOM, json.getString(SKSHybridParamDef.PARAM_RANDOM));
					result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
					
					webView.sendWebviewCallBackJson(json.getString(SKSHybridParamDef.PARAM_CALLBACK), result);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Returns RESULT_CLOSE_ALL; each parent passes it on and finishes until SKSHybridMainActivity,
	 * which stays open.
	 */
	@Override
	public void actionA053(JSONObject json) {
		setResult(RESULT_CLOSE_ALL, new Intent());
		finish();
	}

	/**
	 * Clears the hybrid folder, then ends the process.
	 */
	@Override
	public void actionA054(JSONObject json) {
		try {
			SKSDownloadManager.getInstance().ClearHybridFolder(this);

			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Changes the right title icon on the WebView's thread.
	 */
	@Override
	public void actionA055(final JSONObject json) {
		webView.post(new Runnable() {

			@Override
			public void run() {
				try {
					String iconNo = json.getString(SKSHybridParamDef.PARAM_ICON);
					changeSideMenuIcon(iconNo);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * A056 to A059 log the request, then hand it to the manager's motp calls; A060 does the same
	 * without logging.
	 */
	@Override
	public void actionA056(JSONObject json) {
		SKSLog.e(">>>> " + json.toString());

		SKSHybridBaseManager.getInstance().motpExist(this, json);
	}

	@Override
	public void actionA057(JSONObject json) {
		SKSLog.e(">>>> " + json.toString());

		SKSHybridBaseManager.getInstance().motpSave(this, json);
	}

	@Override
	public void actionA058(JSONObject json) {
		SKSLog.e(">>>> " + json.toString());

		SKSHybridBaseManager.getInstance().motpSign(this, json);
	}

	@Override
	public void actionA059(JSONObject json) {
		SKSLog.e(">>>> " + json.toString());

		SKSHybridBaseManager.getInstance().motpExport(this, json);
	}

	@Override
	public void actionA060(JSONObject json) {
		SKSHybridBaseManager.getInstance().motpDelete(this, json);
	}

	/**
	 * Reports RESULT_SUCCESS when the package has a launch intent, otherwise RESULT_ERROR_2; a
	 * missing package name checks "".
	 */
	@Override
	public void actionA061(final JSONObject json) {
		webView.post(new Runnable() {

			@Override
			public void run() {
				try {
					String packageName = "";
					try {
						packageName = json.getString("package");
					} catch (Exception e) {
						e.printStackTrace();
					}

					JSONObject resultData = new JSONObject();
					resultData.put(SKSHybridParamDef.PARAM_RANDOM, json.getString(SKSHybridParamDef.PARAM_RANDOM));
					if( isCheckInstallPackage(packageName) ){
						resultData.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
					}else {
						resultData.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
					}

					webView.sendWebviewCallBackJson(json.getString(SKSHybridParamDef.PARAM_CALLBACK), resultData);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Decodes Base64 JSON whose "coocons" array holds arrays, each with an "Input" object in its
	 * first item. The user password and the certificate password are decrypted in place, and a
	 * ciphertext is kept when its decryption is empty. The reply always says success, with the
	 * entry count as data. Example: malformed input replies "0", because count stays 0.
	 */
	@Override
	public void actionA062(JSONObject json) {
		int count = 0;

		try {
			String alimData = json.getString(SKSHybridParamDef.PARAM_DATA);

			String decMessage = StringUtil.getBase64decode(alimData);

			JSONObject coocon = new JSONObject(decMessage);
			JSONArray coocons = coocon.getJSONArray("coocons");

			// 암호화된 비밀번호 항목을 복호화하여 다시 넣는다
			for( int i=0; i < coocons.length(); i++ ) {
				JSONArray coococArray = coocons.getJSONArray(i);
				JSONObject coocInfo = coococArray.getJSONObject(0);
				JSONObject input = coocInfo.getJSONObject("Input");
				String encPassword = input.getString("사용자비밀번호");
				if(!StringUtil.isNullOrEmpty(encPassword)) {
					String decPassword = SKSEncryptionManager.getInstance().getDecrypt(encPassword);
					if(!StringUtil.isNullOrEmpty(decPassword)) input.put("사용자비밀번호", decPassword);
				}
				JSONObject ks113 = input.getJSONObject("인증서");
				String encCert = ks113.getString("비밀번호");
				if(!StringUtil.isNullOrEmpty(encCert)) {
					String decCert = SKSEncryptionManager.getInstance().getDecrypt(encCert);
					if(!StringUtil.isNullOrEmpty(decCert)) ks113.put("비밀번호", decCert);
				}
			}

			count = coocons.length();

			SKSHybridBaseManager.getInstance().requestCoocon(this, coocon);

		}catch (Exception e) {
			e.printStackTrace();
		}
		JSONObject result = new JSONObject();
		try {
			result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
			result.put(SKSHybridParamDef.PARAM_DATA, count + "");
			result.put(SKSHybridParamDef.PARAM_RANDOM, json.getString(SKSHybridParamDef.PARAM_RANDOM));

			webView.sendPostWebviewCallBackJson(json.getString(SKSHybridParamDef.PARAM_CALLBACK), result);
		} catch (Exception e) {
		}
	}

	/**
	 * "Y" shows the progress dialog; any other value hides it with false. A missing key does
	 * nothing.
	 */
	@Override
	public void actionA063(JSONObject json) {
		try {
			if( "Y".equals(json.getString(SKSHybridParamDef.PARAM_LOCK))) {
				DialogManager.showProgress(this, "Y");
			}else {
				DialogManager.hideProgress(false);
			}
		} catch (Exception e) { }
	}

	@Override
	public void actionA064(JSONObject json) {
	}

	/**
	 * Saves the safe token with the decrypted password, stores the values in the cache map and
	 * answers the page, then forwards under "A030". Before that call, the field is reset from the
	 * saved ciphertext, so A030 sees the decrypted value whatever the earlier calls did to json.
	 */
	@Override
	public void actionA065(JSONObject json) {
		String encPassword = null;
		try {
			encPassword = json.getString(SKSHybridParamDef.PARAM_PASSWORD);
			json.put(SKSHybridParamDef.PARAM_PASSWORD, SecurityUtil.getAES256Decript(encPassword)	);
		} catch (Exception e) {
		}

		SKSHybridBaseManager.getInstance().saveSafeToken(this, json);

		try {
			JSONObject result = SKSCacheDataManager.getInstance().addCacheMap(json);
			webView.sendWebviewCallBackJson(json.getString(SKSHybridParamDef.PARAM_CALLBACK), result);
		} catch (Exception e) {
		}

		try {
			if( encPassword != null ) json.put(SKSHybridParamDef.PARAM_PASSWORD, SecurityUtil.getAES256Decript(encPassword)	);
		} catch (Exception e) {
		}

		SKSHybridBaseManager.getInstance().eventKoscom(this, "A030", json);
	}

	@Override
	public void actionA066(JSONObject json) {
	}

	@Override
	public void actionA067(JSONObject json) {
	}

	@Override
	public void actionA068(JSONObject json) {
	}

	@Override
	public void actionA069(JSONObject json) {
	}

	@Override
	public void actionA070(JSONObject json) {
	}

	/**
	 * Replies RESULT_ERROR_2 when the encrypted data or the auth block is missing. Otherwise it
	 * replies success, decrypted with the "P" routine for type "P" and the general one for any
	 * other type.
	 */
	@Override
	public void actionA071(final JSONObject json) {
		webView.post(new Runnable() {

			@Override
			public void run() {
				String type = "";
				String eData = "";
				String tBlock = "";
				try {
					type = json.getString(SKSHybridParamDef.PARAM_TYPE);
					eData = json.getString(SKSHybridParamDef.PARAM_ENCRYPT);
					tBlock = json.getString(SKSHybridParamDef.PARAM_AUTH_CODE);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					JSONObject result = new JSONObject();
					result.put(SKSHybridParamDef.PARAM_RANDOM, json.getString(SKSHybridParamDef.PARAM_RANDOM));
					if( StringUtil.isNullOrEmpty(eData) || StringUtil.isNullOrEmpty(tBlock)) {
						result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
					}else {
						result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
						if("P".equals(type)) {
							result.put(SKSHybridParamDef.PARAM_DATA, EncryptUtils.getDecPData(eData, tBlock));
						}else {
							result.put(SKSHybridParamDef.PARAM_DATA, EncryptUtils.getDecData(eData, tBlock));
						}
					}

					webView.sendWebviewCallBackJson(json.getString(SKSHybridParamDef.PARAM_CALLBACK), result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Stores the token key in the cache and reports success.
	 */
	@Override
	public void actionA072(final JSONObject json) {
		webView.post(new Runnable() {

			@Override
			public void run() {
				try {
					String token = json.getString(SKSHybridParamDef.PARAM_TOKEN);
					SKSCacheDataManager.getInstance().setTokenKey(SKSHybridBaseActivity.this, token);

					JSONObject result = new JSONObject();
					result.put(SKSHybridParamDef.PARAM_RANDOM, json.getString(SKSHybridParamDef.PARAM_RANDOM));
					result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);

					webView.sendWebviewCallBackJson(json.getString(SKSHybridParamDef.PARAM_CALLBACK), result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Counts one more outstanding request and shows progress; the OnResultApi callbacks count it
	 * down.
	 */
	@Override
	public void actionA073(final JSONObject json) {
		reqRestCount ++;
		DialogManager.showProgress(this, "Y");
		SKSRestApiManager.Instance().restDT(getApplicationContext(), json, this);
	}

	/**
	 * Same counting as A073, but through the general rest call.
	 */
	@Override
	public void actionA079(final JSONObject json) {
		reqRestCount ++;
		DialogManager.showProgress(this, "Y");
		SKSRestApiManager.Instance().rest(getApplicationContext(), json, this);
	}

	/**
	 * Saves a non-empty URL in the "TEMP" preferences under a fixed key and finishes; a missing or
	 * empty URL leaves the screen open.
	 */
	@Override
	public void actionA080(JSONObject json) {

		try {
			String urlValue = json.getString("url");

			if( !StringUtil.isNullOrEmpty(urlValue)) {
				SharedPreferences pref = getSharedPreferences("TEMP",0);
				SharedPreferences.Editor edit = pref.edit();
				edit.putString("A!Dfefoe^$132425", urlValue);
				edit.commit();
				finish();
			}
		} catch (Exception e) { }
	}

	/**
	 * Icons "1", "2" and "3" replace the image; any other value keeps the current image but still
	 * shows the group. isMyStockApp hides it again. groupRight must exist whenever imgRight does.
	 */
	private void changeSideMenuIcon(String iconNo) {

		if( imgRight != null ) {
			groupRight.setVisibility(View.VISIBLE);

			if("1".equals(iconNo)) {
				imgRight.setImageResource(R.drawable.button_right_search_syrup);
			}else if("2".equals(iconNo)) {
				imgRight.setImageResource(R.drawable.syw_titlebar_menu_off);
			}else if("3".equals(iconNo)) {
				imgRight.setImageResource(R.drawable.syw_titlebar_menu_on);
			}

			if( DeviceInfoUtil.isMyStockApp(this)) {
				groupRight.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Opens the system image picker on external media under REQUEST_PHOTO_GALLERY.
	 */
	private void openPhotoGallery() {
		Intent i = new Intent(Intent.ACTION_PICK);
		i.setType(MediaStore.Images.Media.CONTENT_TYPE);
		i.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, REQUEST_PHOTO_GALLERY);
	}

	/**
	 * Reads the file path from the DATA column, decodes it, rotates it by EXIF orientation (3 is
	 * 180, 6 is 90, 8 is 270 degrees) and scales the longer side to maxSize, then JPEG-compresses
	 * and Base64-encodes without line breaks. Example: 3000x4000 with 640 gives 480x640, and
	 * 320x240 is scaled up to 640x480. Any failure returns "".
	 */
	private String convertImageGallery(Uri uri, int quality, float maxSize) {

		String imgencode = "";
		ByteArrayOutputStream baos = null;
		Cursor cursor = null;
		try {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			cursor = getContentResolver().query(uri, filePathColumn, null, null, null);

			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String pictureFilePath = cursor.getString(columnIndex);
			cursor.close();

			Bitmap oldBmp = BitmapFactory.decodeFile(pictureFilePath);

			ExifInterface exif = null;

			try {
				File pictureFile = new File(pictureFilePath);
				exif = new ExifInterface(pictureFile.getAbsolutePath());
			} catch (IOException e) {
			}

			int orientation = exif != null ? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1): 1;

			switch(orientation){
				case 3:
					oldBmp = rotateBitmap(oldBmp, 180);
					break;
				case 6:
					oldBmp = rotateBitmap(oldBmp, 90);
					break;
				case 8:
					oldBmp = rotateBitmap(oldBmp, 270);
					break;
				default:
					break;
			}

			float scale = maxSize / oldBmp.getWidth();
			if (oldBmp.getHeight() > oldBmp.getWidth()) {
				scale = maxSize / oldBmp.getHeight();
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 8;
			Bitmap newBmp = Bitmap.createScaledBitmap(oldBmp, (int) (oldBmp.getWidth() * scale),
					(int) (oldBmp.getHeight() * scale), true);

			baos = new ByteArrayOutputStream();
			newBmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			imgencode = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);

			SKSLog.e("imgData len : " + imgencode.length() );
		} catch (Exception e) {
			imgencode = "";
		} finally {
			try {
				if( cursor != null && !cursor.isClosed() ) cursor.close();
				if( baos != null ) baos.close();
			} catch (Exception e2) {}
		}

		return imgencode;
	}

	/**
	 * The orientation argument is a rotation in degrees, applied through a matrix to a new bitmap.
	 */
	private Bitmap rotateBitmap(Bitmap bitmap, int orientation) {

		Matrix matrix = new Matrix();
		matrix.postRotate(orientation);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 	파일첨부 값 전달
	 */
	public void showFileUpload(ValueCallback<Uri> uploadMsg, boolean allowMultiple) {
		// An earlier pending callback is answered with null before it is replaced, so the page is
		// never left waiting on two requests.
		if (filePathCallbackNormal != null)
			filePathCallbackNormal.onReceiveValue(null);
		filePathCallbackNormal = uploadMsg;

		showFileChooser(REQUEST_FILECHOOSER_NORMAL, allowMultiple);
	}
	/**
	 *	파일첨부 값 전달 후 처리
	 */
	public void onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
								  WebChromeClient.FileChooserParams fileChooserParams) {
		// Same replacement rule for the array callback.
		if (filePathCallbackLolipop != null)
			filePathCallbackLolipop.onReceiveValue(null);
		filePathCallbackLolipop = filePathCallback;

		// When the page asks for capture, showFileChooser starts the camera alone; otherwise it
		// shows the picker with the camera as an option.
		showFileChooser(REQUEST_FILECHOOSER_LOLLIPOP,
				fileChooserParams.isCaptureEnabled());
	}

	/**
	 * 파일첨부 Activity 호출
	 */
	private void showFileChooser(int requestCode, boolean allowMultiple) {

		// 카메라 intent
		// MediaStore.ACTION_IMAGE_CAPTURE intent로 실행하면 Camera로 촬영된 Photo Image를 얻을 수 있다.
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// The photo file is named by timestamp, e.g. "Photo_<yyyyMMdd_HHmmss>.jpg", and the camera
		// writes its output there.
		String fileName ="";
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File storageDir;
		// From Android N, the camera gets a FileProvider content URI rather than a file URI; the
		// isSyrupApp build stores the file on external storage, other builds in the app's files
		// directory.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			if( DeviceInfoUtil.isSyrupApp(this)) {
				storageDir =  Environment.getExternalStorageDirectory();

				File file = new File(storageDir, "Photo_"+timeStamp+".jpg");
				cameraImageFile = file;
				cameraImageUri = FileProvider.getUriForFile(this ,getApplicationContext().getPackageName() + ".fileprovider", file);
			}else {
				storageDir = getFilesDir();

				File file = new File(storageDir, "Photo_"+timeStamp+".jpg");
				cameraImageFile = file;
				cameraImageUri = FileProvider.getUriForFile(this ,getApplicationContext().getPackageName() + ".fileprovider", file);
			}

			SKSLog.e("cameraImageUri : " +cameraImageUri.toString());
		} else {
			// Before N, the file goes in a public Pictures/FileUpload folder created on demand,
			// shared as a file URI.
			storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FileUpload");
			if (!storageDir.exists())
				storageDir.mkdirs();
			fileName = "Photo_"+timeStamp+".jpg";

			cameraImageFile = new File(storageDir + File.separator + fileName);
			cameraImageUri = Uri.fromFile(cameraImageFile);
		}

		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

		// true starts only the camera; false shows the image picker with the camera intent added
		// as an extra choice.
		if (allowMultiple) {
			startActivityForResult(captureIntent, requestCode);
		} else {
			Intent i = new Intent(Intent.ACTION_PICK);
			i.setType(MediaStore.Images.Media.CONTENT_TYPE);
			i.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			Intent chooserIntent = Intent.createChooser(i, "원하는 방식을 선택하세요.");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] { captureIntent });

			startActivityForResult(chooserIntent, requestCode);
		}
	}

	/**
	 * After 5000 ms on the current thread's looper, deletes the camera file. When isGallery is
	 * true, which onActivityResult sets when the camera file was returned, it also deletes the
	 * matching MediaStore row found by path.
	 */
	private void removeCachePhoto(final boolean isGallery) {
		SKSLog.e( ">>>>>>>> removeCachePhoto start");

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				try {
					SKSLog.e( ">>>>>>>> removeCachePhoto b");
					File file  = cameraImageFile;
					if(file.exists()) file.delete();

					if(isGallery) {
						SKSLog.e( ">>>>>>>> removeCachePhoto c");
						ContentResolver context = getContentResolver();
						Cursor cursor = context.query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI
								, new String[] {android.provider.BaseColumns._ID }
								, android.provider.MediaStore.Images.ImageColumns.DATA + " = ? "
								, new String[] {file.getAbsolutePath() }
								, null);

						if (cursor.moveToFirst()) {
							long id = cursor.getLong(cursor.getColumnIndexOrThrow(android.provider.BaseColumns._ID));
							Uri deleteUri = ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
							int rowsDeleted = context.delete(deleteUri, null, null);
							SKSLog.e("파일 삭재 성공 : " + rowsDeleted + " / " + deleteUri.toString());
						} else {
							SKSLog.e("파일 검색 실패");
						}
						cursor.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 5000);

		SKSLog.e( ">>>>>>>> removeCachePhoto end");
	}

	/**
	 * Dispatches on request code; only the A005 branch returns early, so every other path ends in
	 * super.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		SKSLog.e("########## onActivityResult : " + requestCode + " / " + resultCode);
		isOpenTransKeypad = false;

		if(requestCode == REQUEST_FILECHOOSER_NORMAL) {
			boolean isGallery = false;
			// A result data URI is used as is; with no data URI, the camera file URI is returned
			// and marked for media-store cleanup.
			if (resultCode == RESULT_OK) {
				Uri resultP = null;
				if (data != null && data.getData() != null) resultP =  data.getData();
				else {
					isGallery = true;
					resultP = cameraImageUri;
				}
				if (filePathCallbackNormal != null) {
					filePathCallbackNormal.onReceiveValue(resultP);
					filePathCallbackNormal = null;
				}
			} else {
				if (filePathCallbackNormal != null) {
					filePathCallbackNormal.onReceiveValue(null);
					filePathCallbackNormal = null;
				}
			}
			// Cleanup runs for every outcome, including cancel.
			removeCachePhoto(isGallery);
		}  else if (requestCode == REQUEST_FILECHOOSER_LOLLIPOP) {
			boolean isGallery = false;
			if (resultCode == RESULT_OK) {
				// Missing data gets the camera URI before parseResult, so a camera-only result
				// still yields a URI array.
				if (data == null) data = new Intent();
				if (data.getData() == null) {
					isGallery = true ;
					data.setData(cameraImageUri);
				}
				if (filePathCallbackLolipop != null) {
					Uri[] dataUris = WebChromeClient.FileChooserParams.parseResult(resultCode, data);

					filePathCallbackLolipop.onReceiveValue(dataUris);
					filePathCallbackLolipop = null;
				}
			} else {
				if (filePathCallbackLolipop != null) {
					filePathCallbackLolipop.onReceiveValue(null);
					filePathCallbackLolipop = null;
				}
				// A cancel here also clears any pending single-URI callback.
				if (filePathCallbackNormal != null) {
					filePathCallbackNormal.onReceiveValue(null);
					filePathCallbackNormal = null;
				}
			}
			removeCachePhoto(isGallery);
		} else if (requestCode == REQUEST_KOSCOM_BILLING_ISSUE || requestCode == REQUEST_KOSCOM_BILLING_UPDATE ) {
			if( resultCode == RESULT_OK && data != null ) {
				DialogManager.showProgress(this, "Y");

				if(requestCode == REQUEST_KOSCOM_BILLING_ISSUE) {
					SKSHybridBaseManager.getInstance().eventBillingIssue(this);
				}else {
					SKSHybridBaseManager.getInstance().eventBillingUpdate(this);
				}
			}else if(resultCode == RESULT_CANCELED) {
				String cancelMessage = "";
				if(data!=null) {
					cancelMessage = "빌링취소 : " + data.getStringExtra("REASON");
				}

				if( !StringUtil.isNullOrEmpty(cancelMessage)) {
					JSONObject json = new JSONObject();

					try {
						json.put(SKSHybridParamDef.PARAM_BODY, cancelMessage);
						json.put(SKSHybridParamDef.PARAM_CALLBACK, "local");
						json.put(SKSHybridParamDef.PARAM_RANDOM, "r");

						DialogManager.showAlert(this, json, new DialogManager.SKSPopupListener() {

							@Override
							public void OnClickPopup(String btn, JSONObject json) {
							}
						});
					} catch (Exception e) {
					}
				}
			}
		} else if (requestCode == REQUEST_PHOTO_GALLERY) {
			// Acts only when actionA050 left a request pending. Success sends the picture name,
			// Base64 data and its length and stores the image as OCR data; empty conversion gives
			// RESULT_ERROR_2, and a cancel RESULT_ERROR_3.
			if(chachObject!=null) {
				isCurOcrPage = true;

				final String pictureName = String.format("Img_%s.jpg", SKSDateUtil.nowFullDateStr());

				try {
					final JSONObject resultObject = new JSONObject();
					resultObject.put(SKSHybridParamDef.PARAM_RANDOM, chachObject.getString(SKSHybridParamDef.PARAM_RANDOM));

					if (resultCode == RESULT_OK) {
						String imageData = convertImageGallery(data.getData(), 50, 640);
						if( StringUtil.isNullOrEmpty(imageData)) {
							resultObject.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
						}else {
							resultObject.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);

							JSONObject result = new JSONObject();
							result.put(SKSHybridParamDef.PARAM_1, pictureName);
							result.put(SKSHybridParamDef.PARAM_2, imageData);
							result.put(SKSHybridParamDef.PARAM_3, "" + imageData.length());
							resultObject.put(SKSHybridParamDef.PARAM_DATA, result);

							SKSCacheDataManager.getInstance().setOcrData(imageData, null, null, null);
						}
					} else {
						resultObject.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_3);
					}

					webView.post(new Runnable() {
						@Override
						public void run() {
							try {
								webView.sendWebviewCallBackJson(chachObject.getString(SKSHybridParamDef.PARAM_CALLBACK), resultObject);
							} catch (Exception e) {
							}
							chachObject = null;
						}
					});

				} catch (Exception e) {
				}
			}
		} else if( requestCode == 9016) {
			if (resultCode == RESULT_CLOSE_ALL) {
				if(this instanceof SKSHybridMainActivity) {
				}else {
					setResult(RESULT_CLOSE_ALL, data);
					finish();
				}
			} else if (resultCode == RESULT_A019_LUACH) {
				if("Y".equals(pageMainYN)) {

				}else {
					setResult(RESULT_A019_LUACH, data);
					finish();
				}
			} else if (resultCode == RESULT_A005_LUACH) {
				
				// The data is the intent actionA005 prepared. "M" is launched by the main activity
				// and "A" by a pageMainYN "Y" screen; others pass it up. Example: main, sub1, sub2
				// with "M": sub2 and sub1 finish, and main starts the page.
				if("M".equals(data.getStringExtra(SKSHybridParamDef.PARAM_CLOSE))) {
					if(this instanceof SKSHybridMainActivity) {
						startActivityForResult(data, 9016);
					}else {
						setResult(RESULT_A005_LUACH, data);
						finish();
					}
				}else if("A".equals(data.getStringExtra(SKSHybridParamDef.PARAM_CLOSE)) ) {
					if("Y".equals(pageMainYN)) {
						startActivityForResult(data, 9016);
					}else {
						setResult(RESULT_A005_LUACH, data);
						finish();
					}
				}else {
					startActivityForResult(data, 9016);
				}
				
				// Skips the popup fade-in and super for relaunch results.
				return;

			} else if (resultCode == RESULT_OK) {
				
				try {
					String jsonString = data.getStringExtra("Json");

					SKSLog.e("####### [" + jsonString + "]");
					
					JSONObject json = new JSONObject(jsonString);
					webView.sendWebviewCallBack(json.getString(SKSHybridParamDef.PARAM_CALLBACK), json.getString(SKSHybridParamDef.PARAM_DATA));
				} catch (Exception e) {
				}
			}

			// A popup fades its hidden container back in over 1000 ms after any non-relaunch child
			// result.
			if(this instanceof SKSHybridPopupActivity) {
				
				AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
				anim.setDuration(1000);
				
				webViewContainer.clearAnimation();
				webViewContainer.startAnimation(anim);
				webViewContainer.setVisibility(View.VISIBLE);
			} 
			
		} else if (requestCode == SKSHybridDef.REQCODE_TRANSKEY) {
			if (resultCode == Activity.RESULT_OK) {
				String transkeyJSON = data.getStringExtra(SKSHybridIdDef.EXTRA_RESULT);
				String transkeyCB = data.getStringExtra(SKSHybridIdDef.EXTRA_CALLBACK);
				
				try {
					JSONObject json = new JSONObject(transkeyJSON);

					try {
						if(json.getString(SKSHybridParamDef.PARAM_CODE).equals("1")) {

							if( !json.isNull(SKSHybridParamDef.PARAM_ENCRYPT)) {
								if(json.getString(SKSHybridParamDef.PARAM_ENCRYPT).equals("Y")) {
									JSONObject data2 = json.getJSONObject(SKSHybridParamDef.PARAM_DATA);

									data2.put(SKSHybridParamDef.PARAM_TEXT, SecurityUtil.getAES256Eencript(data2.getString(SKSHybridParamDef.PARAM_TEXT)));
									json.put(SKSHybridParamDef.PARAM_DATA,data2);
								}
							}
						}
					} catch (Exception e) {
					}
					
					if( !StringUtil.isNullOrEmpty(transkeyCB)) {
						webView.sendWebviewCallBackJson(transkeyCB, json);
					}
				} catch (Exception e) {
				}
			} else {
				eventBack();
			}
		} else if (requestCode == SKSHybridDef.REQCODE_IDCARD) {
			if( resultCode == Activity.RESULT_OK) {
				String resultJsonString = data.getStringExtra(SKSHybridIdDef.EXTRA_RESULT);
				String callback = data.getStringExtra(SKSHybridIdDef.EXTRA_CALLBACK);

				isCurOcrPage = true;

				try {
					JSONObject result = new JSONObject(resultJsonString);

					JSONObject resultData = result.getJSONObject(SKSHybridParamDef.PARAM_DATA);
					resultData.put(SKSHybridParamDef.PARAM_8, SKSCacheDataManager.getInstance().getOcrImage(3));

					result.put(SKSHybridParamDef.PARAM_DATA, resultData);
					
					if( !StringUtil.isNullOrEmpty(callback)) {
						webView.sendWebviewCallBackJson(callback, result);
					}
				} catch (Exception e) {
				}
			}
		}else if(requestCode == SKSHybridDef.REQCODE_SAFETOKEN) {
			if( resultCode == Activity.RESULT_OK) {
				String resultJsonString = data.getStringExtra(SKSHybridIdDef.EXTRA_RESULT);
				String callback = data.getStringExtra(SKSHybridIdDef.EXTRA_CALLBACK);
				
				try {
					JSONObject result = new JSONObject(resultJsonString);
				
					if( !StringUtil.isNullOrEmpty(callback)) {
						webView.sendWebviewCallBackJson(callback, result);
					}
				} catch (Exception e) {
				}
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Plain holder of a code, a message, three parameters and a number, all defaulting to "" or 0.
	 */
	public static class HybridResultMessage {
		public String code = "";
		public String message = "";		
		public String param1 = "";
		public String param2 = "";
		public String param3 = "";
		public int what = 0;
	}

	/**
	 * Outstanding REST requests from A073 and A079; the progress dialog hides when it reaches 0.
	 */
	int reqRestCount = 0;
	/**
	 * Replies with tx, success, type "json", the status number and the JSON body. If info lacks
	 * the callback or tx, no reply is sent, but the count still goes down.
	 */
	@Override
	public void OnResultApiSuccess(final int tr, final JSONObject info, JSONObject body) {
		try {
			final String callback = info.getString(SKSHybridParamDef.PARAM_CALLBACK);
			final String trID = info.getString(SKSHybridParamDef.PARAM_TX);

			JSONObject result = new JSONObject();
			result.put(SKSHybridParamDef.PARAM_TX, trID);
			result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
			result.put(SKSHybridParamDef.PARAM_TYPE, "json");
			result.put(SKSHybridParamDef.PARAM_STATUS, tr+"");
			result.put(SKSHybridParamDef.PARAM_BODY, body);

			if( !StringUtil.isNullOrEmpty(callback)) webView.sendWebviewCallBackJson(callback, result);

		} catch (Exception e) {
			e.printStackTrace();
		}
		OnRecvRest();
	}

	/**
	 * Same reply with type "string" and a text body.
	 */
	@Override
	public void OnResultApiSuccess(final int tr, final JSONObject info, String body) {
		try {
			final String callback = info.getString(SKSHybridParamDef.PARAM_CALLBACK);
			final String trID = info.getString(SKSHybridParamDef.PARAM_TX);

			JSONObject result = new JSONObject();
			result.put(SKSHybridParamDef.PARAM_TX, trID);
			result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
			result.put(SKSHybridParamDef.PARAM_STATUS, tr+"");
			result.put(SKSHybridParamDef.PARAM_TYPE, "string");
			result.put(SKSHybridParamDef.PARAM_BODY, body);

			if( !StringUtil.isNullOrEmpty(callback)) webView.sendWebviewCallBackJson(callback, result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		OnRecvRest();
	}

	/**
	 * Replies RESULT_ERROR_2 with tx and status but no body, then counts down like a success.
	 */
	@Override
	public void OnResultApiFail(final int tr, final JSONObject info ) {
		try {
			final String callback = info.getString(SKSHybridParamDef.PARAM_CALLBACK);
			final String trID = info.getString(SKSHybridParamDef.PARAM_TX);

			JSONObject result = new JSONObject();
			result.put(SKSHybridParamDef.PARAM_TX, trID);
			result.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
			result.put(SKSHybridParamDef.PARAM_STATUS, tr+"");

			if( !StringUtil.isNullOrEmpty(callback)) webView.sendWebviewCallBackJson(callback, result);
		} catch (Exception e) {
			e.printStackTrace();
		}

		OnRecvRest();
	}

	/**
	 * Tells the page its token is empty, hides progress and resets the count. Example: with three
	 * requests outstanding, the count drops to 0 and late replies leave it at 0.
	 */
	@Override
	public void OnResultAuthFail() {
		webView.sendWebviewOnlyCallBack("skshybridemptytoken");
		DialogManager.hideProgress(true);
		reqRestCount = 0;
	}

	/**
	 * Never goes below zero. Example: with two outstanding, the first reply leaves 1 and the
	 * dialog stays; the second reaches 0 and hides it.
	 */
	private void OnRecvRest() {
		if( reqRestCount > 0 ) {
			reqRestCount--;
			if(reqRestCount==0) DialogManager.hideProgress(true);
		}
	}

}
