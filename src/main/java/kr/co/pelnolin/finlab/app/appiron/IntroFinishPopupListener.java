/*
 * Handles the intro finish popup: a "cd" value of "1" opens the app settings screen, and the intro
 * activity is then finished in every case.
 */
package kr.co.pelnolin.finlab.app.appiron;

import kr.co.pelnolin.android.smartbranch.activity.intro.IntroActivity;
import kr.co.pelnolin.finlab.utility.manager.DialogManager;

import org.json.JSONObject;

public class IntroFinishPopupListener implements DialogManager.SKSPopupListener {


    public final IntroActivity activity;

    public IntroFinishPopupListener(IntroActivity introActivity) {
        activity = introActivity;
    }

    @Override
    public void OnClickPopup(String tag, JSONObject params) {
        boolean bResult = false;
        try {
            // Any other value, a missing key or null params leaves bResult false, so settings are
            // skipped.
            bResult = params.getString("cd").equals("1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bResult) {
            IntroActivity.callOpenAppSettings(activity);
        }

        // Runs whether or not settings were opened.
        activity.finish();
    }

}
