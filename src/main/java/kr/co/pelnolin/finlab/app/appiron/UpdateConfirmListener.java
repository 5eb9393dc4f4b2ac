/*
 * Popup listener that, on any click, calls IntroActivity.callOpenMarket with the activity held by
 * the VersionCheckListener it was built with, and ignores the message and parameters.
 */
package kr.co.pelnolin.finlab.app.appiron;

import kr.co.pelnolin.android.smartbranch.activity.intro.IntroActivity;
import kr.co.pelnolin.finlab.utility.manager.DialogManager;

import org.json.JSONObject;

/**
 *  마켓으로 이동 리스너
 */
public class UpdateConfirmListener implements DialogManager.SKSPopupListener {
    public final VersionCheckListener listener;

    public UpdateConfirmListener(VersionCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void OnClickPopup(String msg, JSONObject params) {

        IntroActivity.callOpenMarket(listener.activity);
    }
}
