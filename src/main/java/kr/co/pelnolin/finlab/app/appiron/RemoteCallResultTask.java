/*
 * Runnable that turns the remote call activity's status code into a hybrid command code, starts
 * the hybrid screen with that code and no parameters, then finishes the activity.
 */
package kr.co.pelnolin.finlab.app.appiron;

import kr.co.pelnolin.android.smartbranch.activity.remotecall.RemoteCallActivity;
import kr.co.pelnolin.finlab.skshybrid.SKSHybridManager;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;

/**
 * Remote App 결과를 하이브리드 화면으로 전달
 */
public class RemoteCallResultTask implements Runnable {
    public final RemoteCallActivity activity;
    public RemoteCallResultTask(RemoteCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String commandCode;
        // Status 0 maps to "4" and 1 maps to "5"; any other value, such as 2 or -1, maps to "6".
        switch (RemoteCallActivity.getStatusCode(activity)) {
            case 0:
                SKSLog.e("########## 성공");
                commandCode = "4";
                break;
            case 1:
                SKSLog.e("########## 실패");
                commandCode = "5";
                break;
            default:
                SKSLog.e("########## 재시도");
                commandCode = "6";
                break;
        }

        SKSHybridManager.getInstance().startHybrid(activity, commandCode, null);
        activity.finish();
    }
}
