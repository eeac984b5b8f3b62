package com.module.profilelib.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission check of the profile-picture module.
 */
public class ProjectUtils {

    /**
     * True when every permission is granted. Otherwise asks for all of them, in the given order,
     * under requestCode, so the activity's onRequestPermissionsResult gets one result per
     * permission, and returns false.
     */
    public static boolean hasMultiplePermissionInManifest(Activity activity, int requestCode, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }
}
