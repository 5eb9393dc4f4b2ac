/*
 * Listens to phone-state broadcasts while the app's process is running. When a call goes off-hook,
 * it shows a top-aligned overlay with the stored call security number. When the line goes idle, it
 * removes the overlay. Static fields keep the last state, the overlay view and the window manager
 * across onReceive calls and receiver instances. The number is read from SKSHybridBaseManager and
 * cleared once it is used or the line goes idle, so each stored number is consumed once, even if
 * no overlay can be drawn.
 */
package kr.co.pelnolin.android.smartbranch.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.List;

import kr.co.pelnolin.android.smartbranch.R;
import kr.co.pelnolin.finlab.base.SKSHybridBaseManager;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

/**
 * The class SKSCallReceiver
 *
 * 전화수신 처리
 *
 *
 */
public class SKSCallReceiver extends BroadcastReceiver {

    /**
     * Starts as "", and a null state is stored as "", so repeated broadcasts carrying the same
     * state are ignored.
     */
    private static String lastState = "";
    private static View popupView;
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams layoutParams;

    @Override
    public void onReceive(Context context, Intent intent) {

        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // Despite its name, this only checks that the app's process is among the running
        // processes.
        boolean isForegroundTop = isAppInForeground(context);
        // Computed before lastState is updated, so a null state compared with "" counts as new but
        // matches neither branch below.
        boolean isNewState = !lastState.equals(state);
        lastState = (state == null) ? "" : state;

        // lastState has already been updated, so a change seen while the process is not listed is
        // not handled on a later repeat.
        if(isNewState && isForegroundTop){

            if(TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)){
                String number = SKSHybridBaseManager.getInstance().getCallSecurityNumber();
                if(StringUtil.isNullOrEmpty(number)){
                    return;
                }

                // The number is cleared before showing, so a second OFFHOOK without a new number
                // returns early at the check above.
                SKSHybridBaseManager.getInstance().setCallSecurityNumber("");
                showCallPopup(context, number);
            }else if(TelephonyManager.EXTRA_STATE_IDLE.equals(state)){
                SKSHybridBaseManager.getInstance().setCallSecurityNumber("");
                removeCallPopup();
            }
        }
    }

    // 오버레이 팝업으로 상담번호 표시
    private void showCallPopup(Context context, String number){

        // Shows an overlay only on API 23 and later with overlay permission granted; otherwise
        // nothing is shown, although the number was already cleared.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(context)){
            windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

            // Below Android O this uses TYPE_SYSTEM_OVERLAY; from O on, apps must use
            // TYPE_APPLICATION_OVERLAY.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
            }else{
                layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            }

            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

            LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent because the view is added directly to the window manager
            // as its own window.
            popupView = layoutInflater.inflate(R.layout.call_info_popup, null);

            TextView numberText = (TextView) popupView.findViewById(R.id.textNumber);
            numberText.setText(number);

            windowManager.addView(popupView, layoutParams);
        }
    }

    // 오버레이 팝업 제거
    private void removeCallPopup(){
        // Skips removal when no overlay was added, for example after IDLE without a prior OFFHOOK,
        // but popupView is reset to null in every case.
        if(popupView != null && windowManager != null) {
            windowManager.removeView(popupView);
        }
        popupView = null;
    }

    // 앱 프로세스가 실행 중인지 확인
    private boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        // Matches on the exact process name equal to the package name, so processes with a
        // ":suffix" name do not count.
        for (int i = 0; i < runningProcesses.size(); i++) {
            if( runningProcesses.get(i).processName.equals( context.getPackageName() ) ) {
                return true;
            }
        }
        return false;
    }

}
