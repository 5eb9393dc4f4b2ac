package kr.co.pelnolin.finlab.vaccine.external;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import kr.co.pelnolin.finlab.utility.utils.SKSLog;

/**
 * Runs while the vaccine is on: {@code SKSVaccineManager} starts it with the scan and stops it
 * when the app's main screen closes. It keeps the app's process marked as serving, so the
 * scan's notifications and background checks outlive a paused screen; it is not restarted by the
 * system after being killed.
 */
public class VaccineManagerService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        SKSLog.d("VaccineManagerService started");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        SKSLog.d("VaccineManagerService stopped");
        super.onDestroy();
    }
}
