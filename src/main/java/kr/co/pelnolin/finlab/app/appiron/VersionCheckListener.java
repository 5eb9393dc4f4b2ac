/*
 * Receives version results for IntroActivity. A successful version download moves on to
 * callStartVaccine, and a failed one shows a network error with the received message. A version
 * check result first hides the progress indicator. It then shows either an alert whose click opens
 * the market through UpdateConfirmListener, or a confirm dialog handled by PopupClickListener;
 * both dialogs carry the same body text.
 */
package kr.co.pelnolin.finlab.app.appiron;

import kr.co.pelnolin.android.smartbranch.activity.intro.IntroActivity;
import kr.co.pelnolin.finlab.base.listener.SKSDownloadVersionListener;
import kr.co.pelnolin.finlab.utility.manager.DialogManager;

import org.json.JSONObject;

/**
 * 버전 체크 리스너
 */
public class VersionCheckListener implements SKSDownloadVersionListener {
    public final IntroActivity activity;

    public VersionCheckListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnRecvVersion(boolean available, String msg) {
        if (available) {
            // 버전 정상 출력
            IntroActivity.callStartVaccine(activity);
        } else {
            // 버전 실패
            IntroActivity.callShowNetworkError(activity, msg);
        }
    }

    @Override
    public void OnRecvVersionCheck(boolean needUpdate) {

        DialogManager.hideProgress(true);

        if( needUpdate){
            JSONObject params = new JSONObject();

            try {
                params.put("body",
                        "최신버전으로 업데이트 해주세요."
                );
            }catch (Exception e){
                e.printStackTrace();
            }
            // The alert's listener reads this object's activity field to open the market.
            DialogManager.showAlert(activity, params,
                    new UpdateConfirmListener(this));

        } else {
            JSONObject params = new JSONObject();

            try {
                params.put("body",
                        "최신버전으로 업데이트 해주세요."
                );
            }catch (Exception e){
                e.printStackTrace();
            }

            DialogManager.showConfirm(activity, params,
                    new PopupClickListener(this));
        }
    }
}
