/*
 * Keeps one boolean per permission in a private SharedPreferences file, where true means the
 * permission was last recorded as denied with no rationale to show. PermissionUtils writes flags
 * through commitPermissionResults and reads them through isDenied, and clearAll removes every flag
 * at once.
 */
package com.raltetix.permission;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltetix.protocol.packet.PayloadField;
import com.raltetix.rc.encode.EncodeController;

import java.lang.ref.WeakReference;
import java.util.List;

public final class PermissionPreferenceStore {
    private static final String PREF_FILE_NAME = PayloadField.decodeString("");

    /**
     * Held weakly so the preferences object can be collected; getPreferences fetches it again from
     * the Context whenever this reference is null or cleared.
     */
    private WeakReference<SharedPreferences> cachedPreferences;

    PermissionPreferenceStore()  {
        cachedPreferences = null;
    }

    protected static PermissionPreferenceStore getInstance() {
        return ManagerHolder.instance;
    }

    /**
     * Both lists share one editor, so a permission listed in both ends up true because the denied
     * loop runs second. apply updates memory at once and writes to disk in the background.
     */
    protected void commitPermissionResults(Context context, List<String> grantedPermissions, List<String> deniedPermissions) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        for (String permission : grantedPermissions) {
            editor.putBoolean(PermissionRequest.toPreferenceKey(permission), false);
        }

        for (String permission : deniedPermissions) {
            editor.putBoolean(PermissionRequest.toPreferenceKey(permission), true);
        }

        editor.apply();
    }

    protected boolean isDenied(Context context, PermissionRequest permission) {
        // A key that was never written reads false, so a permission only counts as denied after a
        // commit has stored true for it.
        return getPreferences(context).getBoolean(permission.getPreferenceKey(), false);
    }

    protected void clearAll(Context context) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.clear();
        editor.apply();
    }

    private SharedPreferences getPreferences(Context context) {
        WeakReference<SharedPreferences> cached = cachedPreferences;
        if (cached != null) {
            SharedPreferences preferences = cached.get();
            if (preferences != null) {
                return preferences;
            }
        }

        // Mode 0 is private mode, so only this app can read the file.
        SharedPreferences sharedPreferences = context.getSharedPreferences(EncodeController.decodeString(""), 0);

        cachedPreferences = new WeakReference<>(sharedPreferences);
        return sharedPreferences;
    }
}
