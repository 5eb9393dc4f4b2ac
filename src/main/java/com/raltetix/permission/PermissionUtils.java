/*
 * Checks and requests Android runtime permissions for an Activity, and records which ones the user
 * denied with no rationale to show. The request methods first drop permissions that are already
 * granted. handlePermissionResult and updatePermissionState sort results and commit them to
 * PermissionPreferenceStore. isPermanentlyDenied combines the platform rationale flag with that
 * stored flag, so it only reports a denial after some earlier call has committed results. A
 * character decoder and a pass-through string method sit alongside.
 */
package com.raltetix.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.raltetix.logging.Logger;
import com.raltetix.rc.camera.CameraConfigurator;
import com.raltetix.rc.rcve.api.impl.LibraryErrorManager;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static void requestDefaultPermissions(Activity activity) {
        // Hands a decoded string to AppSettingsHelper.startPackageIntent; nothing here goes
        // through requestPermissions.
        AppSettingsHelper.startPackageIntent(activity, CameraConfigurator.decode(""));
    }

    public static void requestPermission(Activity activity, PermissionRequest permission, int requestCode) {
        // Returning early skips the system dialog, so no result callback arrives for this
        // requestCode when the permission is already granted.
        if (isPermissionGranted(activity, permission)) {
            return;
        }

        activity.requestPermissions(permission.toPermissionArray(), requestCode);
    }

    /**
     * Only permissions not yet granted are requested. If none remain, including for an empty
     * array, requestPermissions is never called and no result callback follows.
     */
    public static void requestPermissions(Activity activity, PermissionRequest[] permissions, int requestCode) {
        ArrayList<PermissionRequest> deniedPermissions = new ArrayList<>();

        for (PermissionRequest permission : permissions) {
            if (!isPermissionGranted(activity, permission)) {
                deniedPermissions.add(permission);
            }
        }

        if (deniedPermissions.isEmpty()) {
            return;
        }

        activity.requestPermissions(PermissionRequest.toPermissionArray(deniedPermissions), requestCode);
    }

    /**
     * Same filtering as the array overload, applied to a List.
     */
    public static void requestPermissions(Activity activity, List<PermissionRequest> permissions, int requestCode) {
        ArrayList<PermissionRequest> deniedPermissions = new ArrayList<>();

        for (PermissionRequest permission : permissions) {
            if (!isPermissionGranted(activity, permission)) {
                deniedPermissions.add(permission);
            }
        }

        if (deniedPermissions.isEmpty()) {
            return;
        }

        activity.requestPermissions(PermissionRequest.toPermissionArray(deniedPermissions), requestCode);
    }

    public static boolean handlePermissionResult(Activity activity, String[] permissions, int[] grantResults) {
        // Mismatched or empty arrays log a warning and return false without touching the stored
        // flags.
        if (permissions.length != grantResults.length || permissions.length <= 0) {
            Logger.logWarn(LibraryErrorManager.decodeString("") + permissions.length + CameraConfigurator.decode("") + grantResults.length);
            return false;
        }

        ArrayList<String> grantedPermissions = new ArrayList<>();
        ArrayList<String> deniedPermissions = new ArrayList<>();

        boolean hasDeniedPermission = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                Logger.logInfo(LibraryErrorManager.decodeString("") + permissions[i]);
                grantedPermissions.add(permissions[i]);
                continue;
            }

            hasDeniedPermission = true;

            // A denied permission that can still show a rationale is not a permanent denial, so it
            // joins the granted list and its stored flag becomes false.
            if (shouldShowRationale(activity, permissions[i])) {
                Logger.logInfo(LibraryErrorManager.decodeString("") + permissions[i]);
                grantedPermissions.add(permissions[i]);
                continue;
            }
            Logger.logWarn(CameraConfigurator.decode("") + permissions[i]);
            deniedPermissions.add(permissions[i]);
        }

        PermissionPreferenceStore.getInstance().commitPermissionResults(activity, grantedPermissions, deniedPermissions);

        // Example: [A, B] with results [GRANTED, DENIED] and a rationale for B gives granted [A,
        // B] and denied [], but hasDeniedPermission is true, so the result is false. The method
        // returns true only when every result is GRANTED.
        if (!hasDeniedPermission && deniedPermissions.isEmpty()) {
            Logger.logInfo(CameraConfigurator.decode(""));
            return true;
        }
        Logger.logInfo(LibraryErrorManager.decodeString(""));
        return false;
    }

    public static boolean isPermissionGranted(Context context, PermissionRequest permission) {
        return context.checkSelfPermission(permission.getPermission()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first permission that is not granted, logs it and returns true; an empty array
     * returns false.
     */
    public static boolean hasDeniedPermission(Context context, PermissionRequest[] permissions) {
        for (PermissionRequest permission : permissions) {
            if (isPermissionGranted(context, permission)) {
                continue;
            }
            Logger.logWarn(new StringBuilder().insert(0, CameraConfigurator.decode("")).append(permission).toString());
            return true;
        }
        return false;
    }

    /**
     * Keeps the input order and checks every entry, logging each one as granted or not.
     */
    public static ArrayList<PermissionRequest> getDeniedPermissions(Context context, PermissionRequest[] permissions) {
        ArrayList<PermissionRequest> deniedPermissions = new ArrayList<>();
        for (PermissionRequest permission : permissions) {
            if (isPermissionGranted(context, permission) == false) {
                Logger.logInfo(new StringBuilder().insert(0, CameraConfigurator.decode("")).append(permission).toString());
                deniedPermissions.add(permission);
            } else {
                Logger.logInfo(new StringBuilder().insert(0, LibraryErrorManager.decodeString("")).append(permission).toString());
            }
        }
        return deniedPermissions;
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * M 이상 버전에서 이 함수를 사용하기 위해서는,
     * "사용자가 권한 해제 작업을 했는지", "권한 요청시 '다시 묻지 않음'을 선택 했는지" 판단해야 한다.
     */
    public static boolean isPermanentlyDenied(Activity activity,
                                              PermissionRequest permission) {
        // The rationale flag is also false before the first request. The stored flag separates
        // that case from a denial the user made with the rationale already gone.
        return (shouldShowRationale(activity, permission.getPermission()) == false
                && PermissionPreferenceStore.getInstance().isDenied(activity, permission));
    }

    /**
     * M 이상 버전에서 이 함수를 사용하기 위해서는,
     * "사용자가 권한 해제 작업을 했는지", "권한 요청시 '다시 묻지 않음'을 선택 했는지" 판단해야 한다.
     */
    public static boolean hasPermanentlyDeniedPermission(Activity activity,
                                                         PermissionRequest[] permissions) {
        // Returns true at the first permanently denied entry and logs only that entry.
        for (PermissionRequest permission : permissions) {
            if (isPermanentlyDenied(activity, permission) == false) {
                continue;
            }
            Logger.logWarn(new StringBuilder().insert(0, LibraryErrorManager.decodeString("")).append(permission).toString());
            return true;
        }

        return false;
    }

    /**
     * M 이상 버전에서 이 함수를 사용하기 위해서는,
     * "사용자가 권한 해제 작업을 했는지", "권한 요청시 '다시 묻지 않음'을 선택 했는지" 판단해야 한다.
     */
    public static boolean hasPermanentlyDeniedPermission(Activity activity,
                                                         List<PermissionRequest> permissions) {
        for (PermissionRequest permission : permissions) {
            if (isPermanentlyDenied(activity, permission) == false) {
                continue;
            }
            Logger.logWarn(new StringBuilder().insert(0, CameraConfigurator.decode("")).append(permission).toString());
            return true;
        }

        return false;
    }

    /**
     * Rewrites stored flags from the current state. A granted permission, or one not granted but
     * not permanently denied, is stored false. Only a permission whose flag was already true and
     * whose rationale is gone stays true, so this method never turns a false flag into true.
     */
    public static void updatePermissionState(Activity activity,
                                             PermissionRequest[] requestedPermissions) {
        ArrayList<String> deniedRequests = new ArrayList<>();
        ArrayList<String> grantedRequests = new ArrayList<>();

        for (PermissionRequest request : requestedPermissions) {
            if (isPermissionGranted(activity, request)) {
                Logger.logDebug(new StringBuilder().insert(0, LibraryErrorManager.decodeString("")).append(request).toString());
                grantedRequests.add(request.getPermission());
                continue;
            }

            if (isPermanentlyDenied(activity, request)) {
                Logger.logDebug(new StringBuilder().insert(0, CameraConfigurator.decode("")).append(request).toString());
                deniedRequests.add(request.getPermission());
                continue;
            }
            Logger.logDebug(new StringBuilder().insert(0, LibraryErrorManager.decodeString("")).append(request).toString());
            grantedRequests.add(request.getPermission());
        }
        PermissionPreferenceStore.getInstance().commitPermissionResults(activity, grantedRequests, deniedRequests);
    }

    // Undoes the alternating XOR obfuscation, walking the string from its end.
    public static String decode(String encoded) {
        // Walks from the last character backwards, XORing characters alternately with 0x34 and
        // 0x3b. Example for length 4: index 3 uses 0x34, index 2 uses 0x3b, index 1 uses 0x34,
        // index 0 uses 0x3b.
        int length = encoded.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            char current = encoded.charAt(index);
            int next = index - 1;
            chars[index] = (char) (current ^ 0x34);
            // When the string has an odd length, the loop ends here after index 0 has taken 0x34.
            if (next < 0) {
                break;
            }
            index = next - 1;
            chars[next] = (char) (encoded.charAt(next) ^ 0x3b);
        }
        return new String(chars);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String decodeString(String value) {
        return value;
    }
}
