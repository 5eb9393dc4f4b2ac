/*
 * Maps each SpecialPermission ordinal to a case number: 1 for SYSTEM_ALERT_WINDOW, 2 for
 * WRITE_SETTINGS, and 0 for any other constant.
 */
package com.raltetix.permission;

final class PermissionTypeSwitchMap {
    static final int[] $SwitchMap$com$raltetix$common$permission$SpecialPermission = new int[SpecialPermission.values().length];

    static {
        // Catching NoSuchFieldError means a constant missing at run time leaves its slot at 0
        // instead of failing class initialization.
        try {
            $SwitchMap$com$raltetix$common$permission$SpecialPermission[SpecialPermission.SYSTEM_ALERT_WINDOW.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            $SwitchMap$com$raltetix$common$permission$SpecialPermission[SpecialPermission.WRITE_SETTINGS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
