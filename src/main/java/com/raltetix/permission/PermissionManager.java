/*
 * Keeps two permission arrays supplied through setItems and reports which of them are still
 * denied. Special permissions are checked by SpecialPermissionUtils and ordinary requests by
 * PermissionUtils. Below API 23, or before setItems has provided an array, every check returns
 * false and every list comes back empty. The single shared instance comes from
 * PermissionManagerHolder.
 */
package com.raltetix.permission;

import android.content.Context;

import java.util.ArrayList;

public final class PermissionManager {
    private SpecialPermission[] primaryItems = null;
    private PermissionRequest[] secondaryItems = null;

    /**
     * Package-private so that callers outside the package go through getInstance.
     */
    PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return PermissionManagerHolder.instance;
    }

    /**
     * Both arrays are stored as given, and either may be null to turn off that group's checks.
     */
    public void setItems(final SpecialPermission[] primaryItems, final PermissionRequest[] secondaryItems) {
        this.primaryItems = primaryItems;
        this.secondaryItems = secondaryItems;
    }

    public boolean checkAny(Context context) {
        if (AppSettingsHelper.isLegacyVersion()) {
            return false;
        }

        // Short-circuits, so secondary items are only examined when no primary permission is
        // denied.
        return checkPrimary(context) || checkSecondary(context);
    }

    public boolean checkPrimary(Context context) {
        if (AppSettingsHelper.isLegacyVersion() || primaryItems == null) {
            return false;
        }

        return SpecialPermissionUtils.hasDeniedPermission(context, primaryItems);
    }

    public ArrayList<SpecialPermission> listPrimary(Context context) {
        if (AppSettingsHelper.isLegacyVersion() || primaryItems == null) {
            // A fresh empty list is returned rather than null, so callers can iterate without
            // checks.
            return new ArrayList<SpecialPermission>();
        }

        return SpecialPermissionUtils.getDeniedPermissions(context, primaryItems);
    }

    public boolean checkSecondary(Context context) {
        if (AppSettingsHelper.isLegacyVersion() || secondaryItems == null) {
            return false;
        }

        return PermissionUtils.hasDeniedPermission(context, secondaryItems);
    }

    public ArrayList<PermissionRequest> listSecondary(Context context) {
        if (AppSettingsHelper.isLegacyVersion() || secondaryItems == null) {
            return new ArrayList<PermissionRequest>();
        }

        return PermissionUtils.getDeniedPermissions(context, secondaryItems);
    }
}
