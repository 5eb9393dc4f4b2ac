package com.raltetix.permission;

import android.Manifest;

import java.util.List;

// Runtime permissions the library asks for before a session starts.
public enum PermissionRequest {
    REQUEST_ONE(Manifest.permission.CAMERA),
    REQUEST_TWO(Manifest.permission.RECORD_AUDIO),
    REQUEST_THREE(Manifest.permission.READ_PHONE_STATE);

    private final String permission;

    PermissionRequest(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }

    public String[] toPermissionArray() {
        return new String[] { permission };
    }

    public String getPreferenceKey() {
        return toPreferenceKey(permission);
    }

    // PermissionPreferenceStore keeps one flag per permission name.
    public static String toPreferenceKey(String permission) {
        return permission;
    }

    public static String[] toPermissionArray(List<PermissionRequest> requests) {
        String[] names = new String[requests.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = requests.get(i).getPermission();
        }
        return names;
    }

    // The names of the requests that PermissionManager listed as not yet granted.
    public static String[] filterDenied(List<PermissionRequest> denied) {
        return toPermissionArray(denied);
    }
}
