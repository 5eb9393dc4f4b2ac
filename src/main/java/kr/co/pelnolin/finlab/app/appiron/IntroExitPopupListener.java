/*
 * Handles the intro exit popup: a code of "1" retries the version request, and any other result
 * ends the process.
 */
package kr.co.pelnolin.finlab.app.appiron;

import kr.co.pelnolin.android.smartbranch.activity.intro.IntroActivity;
import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.utility.manager.DialogManager;

import org.json.JSONObject;

public class IntroExitPopupListener implements DialogManager.SKSPopupListener {


    public final IntroActivity activity;

    public IntroExitPopupListener(IntroActivity introActivity) {
        activity = introActivity;
    }

    @Override
    public void OnClickPopup(String tag, JSONObject params) {
        boolean bResult = false;
        try {
            // A missing key or a null params object throws here and leaves bResult false, which
            // leads to the exit branch.
            bResult = params.getString(SKSHybridParamDef.PARAM_CODE).equals("1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bResult) {
            IntroActivity.callRequestVersion(activity);
        } else {
            // Ends the whole process with status 1 instead of only finishing the activity.
            System.exit(1);
        }
    }

}
