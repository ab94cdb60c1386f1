package com.quadania.mobileappsdk.utils;

import android.content.pm.PackageManager;

import com.quadania.mobileappsdk.common.IZTLibBase;

/**
 * Permission checks against the context the SDK was started with.
 */
public class PermissionUtils {

    /** True when every permission given is granted. */
    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (IZTLibBase.getInstance().getContext().checkSelfPermission(permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
