/*
 * Logs each refused permission of a permission request result; nothing else is done with the
 * result.
 */
package com.tellelix.common;

import android.content.pm.PackageManager;

import com.tellelix.log.MidLog;

public final class PermissionHelper {
    /**
     * Logs each permission the user refused.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Stops at the shorter array, so mismatched or empty arrays log only the pairs both arrays
        // hold.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                MidLog.d("permission denied: " + permissions[i] + " (request " + requestCode + ")");
            }
        }
    }
}
