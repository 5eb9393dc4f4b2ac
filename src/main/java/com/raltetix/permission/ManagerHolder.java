/*
 * Keeps one PermissionPreferenceStore, built when this class loads.
 */
package com.raltetix.permission;

final class ManagerHolder {
    static final PermissionPreferenceStore instance = new PermissionPreferenceStore();

    private ManagerHolder() {
    }
}
