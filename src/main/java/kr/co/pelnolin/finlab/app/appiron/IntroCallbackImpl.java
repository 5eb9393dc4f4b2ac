package kr.co.pelnolin.finlab.app.appiron;

import kr.co.pelnolin.android.smartbranch.activity.intro.IntroActivity;

/**
 * 인트로 권한 다이얼로그 콜백 구현
 *
 * <p>인트로 화면의 권한 설정 대화상자에서 발생하는 사용자 액션을 처리한다.
 * 설정 클릭 시 권한 요청 + 네트워크 체크, 종료 클릭 시 액티비티를 종료한다.</p>
 */
public class IntroCallbackImpl implements PermissionDialogListener {

    /** 인트로 액티비티 참조 */
    public final IntroActivity activity;

    /**
     * 생성자
     *
     * @param activity IntroActivity 인스턴스
     */
    public IntroCallbackImpl(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSettingClicked() {
        if(PermissionUtil.requestPermissions(activity, 1234567890)){
            IntroActivity.callCheckNetworkState(activity);
        }
        IntroActivity.getPermissionDialog(activity).dismiss();
    }

    @Override
    public void onDestroyClicked() {
        activity.finish();
    }
}
