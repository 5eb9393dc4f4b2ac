/*
 * Checks and requests the app's fixed set of runtime permissions, namely camera, external storage
 * write and phone state. requestPermissions uses getDeniedPermissions to ask only for the ones
 * still missing, and isAllGranted checks the result array that comes back in the activity's
 * permission callback.
 */
package kr.co.pelnolin.finlab.app.appiron;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * hasPermissions, getDeniedPermissions and the request all read this one list, so adding an
     * entry here changes every check.
     */
    private final static String[] PERMISSIONS = {

            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,

    };

    public static String[] getPermissions() {
        // Returns the shared array itself, so a caller that writes into it changes the list for
        // every other method.
        return PERMISSIONS;
    }

    public static boolean hasPermissions(Activity activity) {
        // Stops at the first permission not granted.
        for (int i = 0; i < PERMISSIONS.length; i++) {
            String permission = PERMISSIONS[i];
            boolean check = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            if (!check) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null or empty input counts as not granted; for example {0, -1} (granted, denied) gives
     * false, and {0, 0} gives true.
     */
    public static boolean isAllGranted(int[] grantResults) {
        if (grantResults == null) {
            return false;
        }

        if (grantResults.length < 1) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true only when nothing is missing. Otherwise it starts an asynchronous request and
     * returns false, and the outcome arrives later through the activity's permission-result
     * callback with the same requestCode.
     */
    public static boolean requestPermissions(Activity activity, int requestCode) {

        String[] deniedPermissions = getDeniedPermissions(activity);
        if (deniedPermissions.length > 0) {
            ActivityCompat.requestPermissions(activity, deniedPermissions, requestCode);
            return false;
        } else {
            return true;
        }
    }

    private static String[] getDeniedPermissions(Context context) {
        List<String> deniedPermissionList = new ArrayList<>();

        if (context == null) {
            return deniedPermissionList.toArray(new String[1]);
        }

        String[] permissions = getPermissions();
        for (String permission : permissions) {
            int status = ContextCompat.checkSelfPermission(context, permission);
            if (status != PackageManager.PERMISSION_GRANTED) {
                deniedPermissionList.add(permission);
            }
        }
        // Keeps the order of PERMISSIONS and omits permissions that are already granted.
        return deniedPermissionList.toArray(new String[deniedPermissionList.size()]);
    }

}
