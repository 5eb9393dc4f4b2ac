/*
 * Derives the app's foreground state from a count of started activities and reports each change to
 * SKSApplication.setForegroundState. Reaching one started activity means the app has returned to
 * the foreground, reaching zero means it went to the background, and a count above one means it
 * stays in the foreground. Only the started and stopped callbacks change the count.
 */
package kr.co.pelnolin.finlab.app.appiron;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import kr.co.pelnolin.android.smartbranch.SKSApplication;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;

/**
 * 앱 Foreground/Background 상태 추적 리스너
 *
 * <p>Activity의 started/stopped 카운트를 기반으로
 * 앱이 Foreground로 복귀했는지 Background로 전환되었는지 판단한다.</p>
 *
 * <b>상태 전환</b>
 * <ul>
 *   <li>startedCount 0→1: RETURNED_TO_FOREGROUND</li>
 *   <li>startedCount 2+: FOREGROUND</li>
 *   <li>startedCount 1→0: BACKGROUND</li>
 * </ul>
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    /** SKSApplication 참조 (상태 전달용) */
    public final SKSApplication application;

    /** 현재 시작된(started) Activity 카운트 */
    private int startedCount;

    /**
     * 생성자
     *
     * @param application SKSApplication 인스턴스
     */
    public ForegroundTracker(SKSApplication application) {
        this.application = application;
        this.startedCount = 0;
    }
    @Override
    public void onActivityStarted(Activity activity) {
        // When one activity opens another, the new one starts before the old one stops. Example: A
        // starts (1, RETURNED_TO_FOREGROUND); B starts (2, FOREGROUND); A stops (1, no report); B
        // stops (0, BACKGROUND).
        startedCount++;
        if (startedCount == 1) {
            SKSLog.e(">>> AppStatus.RETURNED_TO_FOREGROUND");
            SKSApplication.setForegroundState(application, AppState.RETURNED_TO_FOREGROUND);
        }
        else if (startedCount > 1) {
            SKSLog.e(">>> AppStatus.FOREGROUND");
            SKSApplication.setForegroundState(application, AppState.FOREGROUND);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // A count of zero means no activity is started, so the whole app has left the screen.
        if (startedCount == 0) {
            SKSLog.e(">>> AppStatus.BACKGROUND");
            SKSApplication.setForegroundState(application, AppState.BACKGROUND);
        }
    }

    /**
     * The remaining lifecycle callbacks are empty because they do not change the count.
     */
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}
