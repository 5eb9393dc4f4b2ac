package kr.co.pelnolin.finlab.app.appiron;

import com.raltetix.rc.rcve.api.publicapi.listener.LibraryIdentityCodeEventListener;

import kr.co.pelnolin.android.smartbranch.activity.remotecall.RemoteCallActivity;

/**
 * 원격 지원 라이브러리의 ID 코드 수신 리스너
 *
 * <p>라이브러리에서 ID 코드를 수신하여
 * RemoteCallActivity로 전달한다.</p>
 */
public class RemoteCallIdentityListener implements LibraryIdentityCodeEventListener {

    /** 원격 지원 액티비티 참조 */
    public final RemoteCallActivity activity;

    /**
     * 생성자
     *
     * @param activity RemoteCallActivity 참조
     */
    public RemoteCallIdentityListener(RemoteCallActivity activity) {
        this.activity = activity;
    }

    /**
     * 라이브러리 ID 코드 수신 콜백
     *
     * @param statusCode 수신된 코드
     */
    @Override
    public void onReceiveIdentityCode(int statusCode) {
        RemoteCallActivity.setStatusCode(activity, statusCode);
    }
}
