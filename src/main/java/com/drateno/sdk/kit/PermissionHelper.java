package com.drateno.sdk.kit;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Asks at run time for the permission that DeviceUtils reads the IMEI with.
 */
public class PermissionHelper {
    /**
     * The activity's onRequestPermissionsResult receives this code.
     */
    private static final int REQUEST_CODE = 1001;

    public static void requestPermissions(Activity activity) {
        // Once granted, no dialog is shown again.
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE);
        }
    }
}
