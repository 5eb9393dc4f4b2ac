/*
 * Creates the single PermissionManager when this class first loads.
 */
package com.raltetix.permission;

final class PermissionManagerHolder {
    static final PermissionManager instance = new PermissionManager();

    private PermissionManagerHolder() {
    }
}
