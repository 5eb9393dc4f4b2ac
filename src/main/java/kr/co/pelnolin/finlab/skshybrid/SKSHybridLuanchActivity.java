package kr.co.pelnolin.finlab.skshybrid;

import kr.co.pelnolin.android.smartbranch.activity.intro.IntroActivity;

/**
 * The launch screen of the hybrid framework: the app's intro, whose steps (open the settings,
 * open the store, the network check after the version request) it hands on to.
 */
public class SKSHybridLuanchActivity extends IntroActivity {

    public static void openAppSettings(SKSHybridLuanchActivity activity) {
        IntroActivity.accessOpenAppSettings(activity);
    }

    public static void startUpdate(SKSHybridLuanchActivity activity) {
        IntroActivity.accessOpenMarket(activity);
    }

    public static void handleNetworkCheck(SKSHybridLuanchActivity activity, boolean result, String errCode) {
        if (result) {
            IntroActivity.accessStartVaccine(activity);
        } else {
            IntroActivity.accessShowNetworkError(activity, errCode);
        }
    }
}
