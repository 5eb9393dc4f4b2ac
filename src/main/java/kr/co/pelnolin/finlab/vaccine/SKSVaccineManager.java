/*
 * Keeps one shared manager that holds a site id and license key and controls a vaccine screen plus
 * its background service. The setters must run before startVaccine, because it copies both values
 * into the launch intent. startVaccine stops any running service, opens the bridge activity for a
 * result, then starts the service again. stopVaccine stops the service and clears two
 * notifications.
 */
package kr.co.pelnolin.finlab.vaccine;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import kr.co.pelnolin.finlab.utility.utils.SKSLog;
import kr.co.pelnolin.finlab.vaccine.activity.VaccineBridgeActivity;
import kr.co.pelnolin.finlab.vaccine.external.VaccineManagerService;

public class SKSVaccineManager {
    private static final int MESSAGE_ID = 12345;
    /**
     * Both ids are cancelled together in stopVaccine.
     */
    private static final int MESSAGE_ID1 = 123456;
    private static SKSVaccineManager instance;
    /**
     * Remembered by startVaccine and used by stopVaccine to stop the service, so stopVaccine
     * relies on startVaccine having run first.
     */
    private Activity activity;
    private String mVaccineLicenseKey;
    private String mVaccineSiteId;

    public static SKSVaccineManager getInstance() {
        if (instance == null) {
            synchronized (SKSVaccineManager.class) {
                if (instance == null) {
                    instance = new SKSVaccineManager();
                }
            }
        }
        return instance;
    }

    public void setmVaccineSiteId(String mVaccineSiteId) {
        this.mVaccineSiteId = mVaccineSiteId;
    }

    public void setmVaccineLicenseKey(String mVaccineLicenseKey) {
        this.mVaccineLicenseKey = mVaccineLicenseKey;
    }

    public void startVaccine(Activity activity, int i) {
        this.activity = activity;
        stopVaccineService(activity);
        try {
            Intent intent = new Intent(activity, VaccineBridgeActivity.class);
            intent.putExtra("SiteId", this.mVaccineSiteId);
            intent.putExtra("LicenseKey", this.mVaccineLicenseKey);
            // The caller's request code i comes back in its onActivityResult; a failed launch is
            // ignored and the service still starts below.
            activity.startActivityForResult(intent, i);
        } catch (Exception unused) {
        }
        startVaccineManagerService(activity);
    }

    public void stopVaccine(Context context) {
        stopVaccineService(this.activity);
        // "notification" is the system service name for NotificationManager.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        notificationManager.cancel(MESSAGE_ID);
        notificationManager.cancel(MESSAGE_ID1);
        SKSLog.e("######### WellaVik mVaccine을 종료합니다.");
    }

    public void startVaccineManagerService(Context context) {
        try {
            context.startService(new Intent(context, VaccineManagerService.class));
        } catch (Exception unused) {
        }
    }

    public void stopVaccineService(Context context) {
        try {
            context.stopService(new Intent(context, VaccineManagerService.class));
        } catch (Exception unused) {
        }
    }
}
