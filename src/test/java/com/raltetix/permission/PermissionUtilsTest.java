package com.raltetix.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    private final PermissionRequest[] all = PermissionRequest.values();

    @Test
    public void deniedRequestsAreListedUntilGranted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        assertTrue(PermissionUtils.hasDeniedPermission(app, all));
        assertEquals(2, PermissionUtils.getDeniedPermissions(app, all).size());
        assertEquals(Manifest.permission.RECORD_AUDIO,
                PermissionRequest.filterDenied(PermissionUtils.getDeniedPermissions(app, all))[0]);

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        assertFalse(PermissionUtils.hasDeniedPermission(app, all));
    }

    @Test
    public void aPermissionGrantedLaterIsNoLongerPermanentlyDenied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionPreferenceStore.getInstance().commitPermissionResults(activity,
                java.util.Collections.<String>emptyList(), java.util.Collections.singletonList(Manifest.permission.CAMERA));
        assertTrue(PermissionUtils.isPermanentlyDenied(activity, PermissionRequest.REQUEST_ONE));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionUtils.updatePermissionState(activity, new PermissionRequest[] { PermissionRequest.REQUEST_ONE });
        assertFalse(PermissionUtils.isPermanentlyDenied(activity, PermissionRequest.REQUEST_ONE));
    }

    @Test
    public void permissionResultsAreAllGrantedOrNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] names = { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO };

        assertTrue(PermissionUtils.handlePermissionResult(activity, names,
                new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED }));
        assertFalse(PermissionUtils.handlePermissionResult(activity, names,
                new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED }));
        // results that do not match the request are not counted
        assertFalse(PermissionUtils.handlePermissionResult(activity, names, new int[] { PackageManager.PERMISSION_GRANTED }));
    }
}
