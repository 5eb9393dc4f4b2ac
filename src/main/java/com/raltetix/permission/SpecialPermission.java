package com.raltetix.permission;

// Permissions granted in the system settings rather than by a runtime request.
public enum SpecialPermission {
    SYSTEM_ALERT_WINDOW,
    WRITE_SETTINGS
}
