package kr.co.pelnolin.finlab.app.appiron;

import kr.co.pelnolin.android.smartbranch.activity.intro.IntroActivity;
import kr.co.pelnolin.finlab.utility.manager.DialogManager;

import org.json.JSONObject;

/**
 * 팝업 클릭 리스너
 *
 * <p>팝업에서 버튼 클릭 시 호출된다.
 * 팝업의 cd(코드) 값이 "1"이면 마켓 오픈(callOpenMarket),
 * 그 외에는 callStartVaccine을 호출한다.</p>
 */
public class PopupClickListener implements DialogManager.SKSPopupListener {

    /** 상위 버전 체크 리스너 참조 */
    public final VersionCheckListener owner;

    /**
     * 생성자
     *
     * @param owner VersionCheckListener 인스턴스
     */
    public PopupClickListener(VersionCheckListener owner) {
        this.owner = owner;
    }

    @Override
    public void OnClickPopup(String popupId, JSONObject jsonObject) {
        boolean condition = false;
        try {
            condition = jsonObject.getString("cd").equals("1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (condition) {
            IntroActivity.callOpenMarket(owner.activity);
        } else {
            IntroActivity.callStartVaccine(owner.activity);
        }
    }
}
