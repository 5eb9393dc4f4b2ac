/*
 * Popup listener that ends the whole process with exit status 1 on any popup click, and ignores
 * the message and parameters it receives.
 */
package kr.co.pelnolin.finlab.app.appiron;

import kr.co.pelnolin.android.smartbranch.activity.intro.IntroActivity;
import kr.co.pelnolin.finlab.utility.manager.DialogManager;

import org.json.JSONObject;

/**
 * The type Exit popup listener.
 */
public class ExitPopupListener implements DialogManager.SKSPopupListener {
    public final IntroActivity activity;

    public ExitPopupListener(IntroActivity activity){
        this.activity = activity;
    }

    @Override
    public void OnClickPopup(String msg, JSONObject params) {
        System.exit(1);
    }
}
