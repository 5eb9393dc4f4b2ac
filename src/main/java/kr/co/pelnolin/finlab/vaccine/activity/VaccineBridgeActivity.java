/*
 * Launches a background scan for the app that starts this activity and hands back one result.
 * onCreate copies a site id and license key from the launching intent into the scanning library's
 * static settings and initialises the library. It then starts the scan activity for a result after
 * a 500 ms delay. When that result arrives, the activity maps it to its own result and finishes,
 * so it lives for one scan only.
 */
package kr.co.pelnolin.finlab.vaccine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.WellaVik.mVaccine.b2b2c.activity.BackgroundScanActivity;
import com.solrelia.smartmedic.SmartMedic;
import com.solrelia.smartmedic.core.Constants;

/**
 * 스마트메딕 백신프로그램 Activity
 */
public class VaccineBridgeActivity extends Activity {
    
    /**
     * Ties the startActivityForResult call in runVaccine to the check in onActivityResult.
     */
    private final int REQUEST_MVACCINE_CODE = 1234;
    private String mVaccineSiteId;
    private String mVaccineLicenseKey;
    
    
    @Override
    protected void onCreate (Bundle savedInstanceState) {
    
        super.onCreate(savedInstanceState);
    
        Intent intent = getIntent();
        // Either extra is null when the launching intent lacks it.
        mVaccineSiteId = intent.getStringExtra("SiteId");
        mVaccineLicenseKey = intent.getStringExtra("LicenseKey");
    
        initVaccine();
        startVaccine();
    }
    
    
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
    
        if (requestCode == REQUEST_MVACCINE_CODE) {
        
            // Result code 1200 or 1210 gives result 0, which is Activity.RESULT_CANCELED, with no
            // data. Any other code, RESULT_CANCELED included, gives RESULT_OK with the launching
            // intent.
            if (resultCode == 1200 || resultCode == 1210) {
                setResult(0);
            } else {
                setResult(Activity.RESULT_OK, getIntent());
            }
        }
    
        super.onActivityResult(requestCode, resultCode, data);
        // finish runs for any request code. If the code does not match, no result was set, so the
        // caller gets the default RESULT_CANCELED.
        finish();
    }
    
    
    private void initVaccine () {
    
    
        // Set before init is called, so they are in place for init and for the scan that follows.
        Constants.site_id = mVaccineSiteId;
        Constants.license_key = mVaccineLicenseKey;
    
    
        // Any exception from init is swallowed, and onCreate still schedules the scan.
        try {
            SmartMedic.init(this);
        } catch (Exception e) {
        }
    }
    
    
    private void startVaccine () {
    
        // A Handler with no Looper argument binds to the calling thread's looper, here the main
        // thread, since onCreate calls this.
        new Handler().postDelayed(new Runnable() {
        
            @Override
            public void run () {
                runVaccine();
            }
        }, 500);
    }
    
    
    private void runVaccine () {
    
        Intent intent = new Intent(this, BackgroundScanActivity.class);
    
        // The scan's checks are switched on, and all notices except the scan UI are switched off.
        intent.putExtra("useBlackAppCheck", true);
        intent.putExtra("scan_rooting", true);
        intent.putExtra("scan_package", true);
        intent.putExtra("useDualEngine", true);
        intent.putExtra("backgroundScan", true);
        intent.putExtra("rootingexitapp", true);
    
        intent.putExtra("show_update", false);
        intent.putExtra("show_license", false);
        intent.putExtra("show_notify", false);
        intent.putExtra("show_toast", false);
        intent.putExtra("show_warning", false);
        intent.putExtra("show_scan_ui", true);
    
        intent.putExtra("showBlackAppName", false);
    
        startActivityForResult(intent, REQUEST_MVACCINE_CODE);
    }
}
