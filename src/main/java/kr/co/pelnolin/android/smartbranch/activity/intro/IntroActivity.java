package kr.co.pelnolin.android.smartbranch.activity.intro;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;

import kr.co.pelnolin.android.smartbranch.R;
import kr.co.pelnolin.android.smartbranch.activity.common.BaseActvity;
import kr.co.pelnolin.android.smartbranch.activity.main.MainActivity;
import kr.co.pelnolin.android.smartbranch.activity.menu.MenuActivity;
import kr.co.pelnolin.android.smartbranch.activity.tutorial.TutorialActivity;
import kr.co.pelnolin.finlab.app.appiron.IntroExitPopupListener;
import kr.co.pelnolin.finlab.app.appiron.IntroFinishPopupListener;
import kr.co.pelnolin.finlab.app.appiron.PermissionUtil;
import kr.co.pelnolin.finlab.app.appiron.AppIronAuthenticator;
import kr.co.pelnolin.finlab.app.appiron.PrefsStore;
import kr.co.pelnolin.finlab.app.appiron.IntroCallbackImpl;
import kr.co.pelnolin.finlab.app.appiron.SchemeRouter;
import kr.co.pelnolin.finlab.app.appiron.ExitPopupListener;
import kr.co.pelnolin.finlab.app.appiron.VersionCheckListener;
import kr.co.pelnolin.finlab.app.appiron.PermissionDialog;
import kr.co.pelnolin.finlab.base.SKSHybridBaseManager;
import kr.co.pelnolin.finlab.skshybrid.SKSHybridManager;
import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.utility.manager.DialogManager;
import kr.co.pelnolin.finlab.utility.manager.FontManager;
import kr.co.pelnolin.finlab.utility.utils.DeviceInfoUtil;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;
import kr.co.pelnolin.finlab.vaccine.SKSVaccineManager;

import org.json.JSONObject;

/**
 * IntroActivity
 *
 * 애플리케이션 시작 시 인트로 화면을 표시하고 초기화 작업 수행
 *
 * 주요 기능:
 * - 권한 확인 및 요청
 * - 네트워크 연결 확인
 * - 위변조 방지 솔루션(Vaccine) 초기화
 * - 버전 정보 확인 및 업데이트 체크
 * - 스키마 처리 및 다음 화면 이동
 */
public class IntroActivity extends BaseActvity {

    /**
     * 디버그 로그용 태그
     */
    private final String TAG = IntroActivity.class.getSimpleName();

    /**
     * 권한 요청 시 전달되는 요청 코드
     */
    private final int REQUEST_PERMISSIONS = 1234567890;
    /**
     * 백신 시작의 결과값을 받기위해 사용
     */
    public final int REQUEST_VACCINE = 1234;

    /**
     * 화면에 표시되는 앱 버전 텍스트뷰
     */
    private TextView versionText;

    /**
     * 화면에 표시되는 스플래시 문구 텍스트뷰
     */
    private TextView textSplash;

    /**
     * 권한 요청이 필요한 시나리오에서 사용자 안내를 위한 커스텀 다이얼로그
     */
    private PermissionDialog permissionDialog;

    // ============================================================
    // 외부 리스너 클래스에서 사용하는 접근자
    // ============================================================
    public static void accessStartVaccine(IntroActivity activity) {
        // These static accessors let listener classes in another package call private steps of
        // this activity.
        activity.startVaccine2();
    }

    public static PermissionDialog getPermissionDialog(IntroActivity activity) {
        return activity.permissionDialog;
    }

    public static void accessRequestVersion(IntroActivity activity) {
        activity.requestVersion2();
    }

    public static void accessShowNetworkError(IntroActivity activity, String strJSON) {
        activity.showNetworkError(strJSON);
    }

    public static void accessOpenAppSettings(IntroActivity activity) {
        activity.openAppSettings();
    }

    public static void accessOpenMarket(IntroActivity activity) {
        activity.openMarket();
    }

    public static void accessCheckNetworkAndProceed(IntroActivity activity) {
        activity.checkNetworkAndProceed();
    }

    // The listeners call the accessors above under these names.
    public static void callStartVaccine(IntroActivity activity) { accessStartVaccine(activity); }
    public static void callRequestVersion(IntroActivity activity) { accessRequestVersion(activity); }
    public static void callShowNetworkError(IntroActivity activity, String strJSON) { accessShowNetworkError(activity, strJSON); }
    public static void callOpenAppSettings(IntroActivity activity) { accessOpenAppSettings(activity); }
    public static void callOpenMarket(IntroActivity activity) { accessOpenMarket(activity); }
    public static void callCheckNetworkState(IntroActivity activity) { accessCheckNetworkAndProceed(activity); }


    /**
     * 액티비티가 최초 생성될 때 호출됩니다.
     *
     * - UI를 초기화하고 권한 확인 후 네트워크 체크를 진행
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intro);

        versionText = (TextView) findViewById(R.id.textVersion);
        textSplash = (TextView) findViewById(R.id.splash_text);

        versionText.setTypeface(FontManager.getFont());
        textSplash.setTypeface(FontManager.getFont(), Typeface.BOLD);

        String strVersion = "Ver " + DeviceInfoUtil.getAppVersion(this);
        versionText.setText(strVersion);

        SKSLog.e(TAG, "######### onCreate");

        // Every later startup step is reached from here or from a listener calling one of the
        // accessors above.
        checkPermissionsAndProceed();
    }

    /**
     * SDK 버전 확인 및 권한 체크 단계
     *
     * - 23, 6.0 이상: 런타임 권한 체크
     * - 23, 6.0 미만: 권한 체크 패스
     */
    private void checkPermissionsAndProceed() {

        // Below Android 6.0, permissions are granted at install time, so the check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtil.hasPermissions(this)) {
                // 모든 권한이 있음 - 다음 단계로
                checkNetworkAndProceed();
            } else {
                // 권한 요청
                showPermissionDialog();
            }
        } else {
            // 6.0 미만 버전은 권한 체크 불필요
            checkNetworkAndProceed();
        }
    }

    /**
     * 권한 설명 다이얼로그 표시
     */
    private void showPermissionDialog() {
        permissionDialog = new PermissionDialog(this);
        permissionDialog.setListener(new IntroCallbackImpl(this));
        permissionDialog.show();
    }


    /**
     * 네트워크 연결 오류 안내 다이얼로그 표시
     *
     * - 사용자에게 재시도 또는 종료 선택 옵션 제공
     */
    private void showNetworkError(String strJSON) {
        // 팝업 열리는동안 로딩이 혹시 띄워져있을수 있기에 숨겨줌.
        DialogManager.hideProgress(true);

        // A failed put only prints the trace. The dialog is still shown with whatever keys were
        // set.
        JSONObject funcJson = new JSONObject();
        try {
            // The raw strJSON text is shown in brackets. For "E01" the body ends in "[E01]".
            funcJson.put("body", "네트워크 상태를 확인해 주세요.[" + strJSON + "]");
            funcJson.put(SKSHybridParamDef.PARAM_OK, "재시도");
            funcJson.put(SKSHybridParamDef.PARAM_CANCEL, "종료하기");
        } catch (Exception e) {
            e.printStackTrace();
        }

        DialogManager.showConfirm(IntroActivity.this, funcJson, new IntroExitPopupListener(this));
    }

    /**
     * 앱 검증 후 다음 단계 진행
     */
    private void checkNetworkAndProceed() {

        AppIronAuthenticator authenticator = new AppIronAuthenticator();
        // Runs the app authentication. The version request starts only on success; otherwise an
        // alert shows the authenticator's message and the exit listener takes over.
        boolean result = authenticator.authenticate(this);
        if (result) {
            requestVersion2();
        } else {
            JSONObject funcJson = new JSONObject();
            try {
                funcJson.put("body", authenticator.getErrorMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
            DialogManager.showAlert(this, funcJson, new ExitPopupListener(this));
        }

    }

    /**
     * 회사 서버로부터 버전 정보 확인
     */
    private void requestVersion2() {

        // The progress shown here stays up until startVaccine2 or showNetworkError hides it.
        DialogManager.showProgress(this, "Y");
        SKSHybridManager.getInstance().requestVersion(this, new VersionCheckListener(this));

    }

    /**
     * 플레이 스토어 열기
     *
     * - 구글 마켓으로 연결 URI 전달
     */
    private void openMarket() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The intro is finished after the store opens. With no app for the market: scheme,
        // the store is not opened and the intro is still finished.
        i.setData(Uri.parse("market://details?id=com.example.smartbranch"));
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Vaccine 솔루션 시작 및 초기화
     *
     * - 위변조 방지 솔루션 초기화
     * - Vaccine 실행 및 결과 처리
     */
    private void startVaccine2() {
        SKSLog.e(TAG, "######### startVaccine");

        // Hides the version-check progress before the vaccine starts. Its result returns to
        // onActivityResult under REQUEST_VACCINE.
        DialogManager.hideProgress(true);

        //백신 초기화 및 시작
        SKSVaccineManager.getInstance().startVaccine(this, REQUEST_VACCINE);

    }

    /**
     * 액티비티 결과 수신
     *
     * - Vaccine 검사 결과 처리
     * @param requestCode 요청 코드
     * @param resultCode 결과 코드
     * @param intent 결과 인텐트
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // super runs first, so BaseActvity handles its file chooser codes before the checks below.
        super.onActivityResult(requestCode, resultCode, intent);

        Log.d("Intro", "onActivityResult :" + requestCode + " / " + resultCode);

        // Any other request code, including the file chooser codes, finishes the intro. Only a
        // successful vaccine result moves on.
        if (requestCode == REQUEST_VACCINE) {
            if (resultCode == Activity.RESULT_OK) {
                // Vaccine 검사 성공
                navigateNextScreen();
            } else {
                // Vaccine 검사 실패
                finish();
            }
        } else {
            // 예상치 못한 요청 코드
            finish();
        }
    }

    /**
     * 필수 권한이 거부되었을 때 다이얼로그 표시
     */
    private void showPermissionRequiredDialog() {
        JSONObject funcJson = new JSONObject();
        try {
            funcJson.put("body", "앱 실행에 필수적인 권한이\n없으므로 앱을 종료합니다.\n\n휴대폰의 '설정 > 애플리케이션 > 예시금융 > 권한'에서 다시 설정하실수 있습니다.");
            funcJson.put("ok", "지금설정");
            funcJson.put("cancel", "종료");
        } catch (Exception e) {
            e.printStackTrace();
        }

        DialogManager.showConfirm(this, funcJson, new IntroFinishPopupListener(this));
    }

    /**
     * 앱 설정 화면으로 이동
     */
    private void openAppSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // 실패 시 패키지 지정 없이 다시 시도
            try {
                Intent generalIntent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                startActivity(generalIntent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Results for any other request code are ignored.
        if (requestCode == REQUEST_PERMISSIONS) {

            if (PermissionUtil.isAllGranted(grantResults)) {
                // 모든 권한이 허용됨
                checkNetworkAndProceed();
            } else {
                // 일부 권한이 거부됨
                showPermissionRequiredDialog();
            }
        }
    }

    /**
     * 다음 화면으로 이동
     */
    private void navigateNextScreen() {
        // 스키마 처리 우선 확인
        if (SchemeRouter.getInstance().hasPendingScheme()) {
            // A pending scheme takes priority and skips both the tutorial and the setting checks.
            SchemeRouter.getInstance().handleScheme(this);
            finish();
            return;
        }

        // 일반 흐름
        if ("Y".equals(PrefsStore.loadPreference(this, "KeyTutorial", "N"))) {
            // A missing cache value is not "Y", so it leads to MenuActivity.
            if ("Y".equals(SKSHybridBaseManager.getInstance().getCacheData(this, "#SKSSETTING1"))) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                startActivity(new Intent(this, MenuActivity.class));
            }
        } else {
            startActivity(new Intent(this, TutorialActivity.class));
        }
        // Finishing in every branch keeps the intro out of the back stack.
        finish();
    }
}
