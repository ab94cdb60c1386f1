/*
 * Keeps one pending pair of listeners in static fields: request stores them and asks the SDK
 * activity. When the activity passes its result to onRequestPermissionsResult, one listener is
 * fired and both are cleared. A second request made before the first is answered replaces the
 * first pair, so only the last caller hears back.
 */
package com.quadania.mobileappsdk.utils.helper;

import android.content.pm.PackageManager;

import com.quadania.mobileappsdk.common.IZTLibBase;

/**
 * Asks for permissions on the SDK's activity and answers one of the two listeners once the
 * activity hands the result on through onRequestPermissionsResult.
 */
public class PermissionHelper {
    public static final int REQUEST_CODE = 20013;

    /**
     * Null means no request is waiting, so a result that arrives then is ignored.
     */
    private static OnPermissionGrantedListener pendingGranted;
    private static OnPermissionDeniedListener pendingDenied;

    public interface OnPermissionGrantedListener {
        void onPermissionGranted();
    }

    public interface OnPermissionDeniedListener {
        void onPermissionDenied();
    }

    public static void request(OnPermissionGrantedListener granted, OnPermissionDeniedListener denied,
                               String... permissions) {
        pendingGranted = granted;
        pendingDenied = denied;
        IZTLibBase.getInstance().getActivity().requestPermissions(permissions, REQUEST_CODE);
    }

    /** Granted only when every permission asked for was granted. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingGranted == null) {
            return;
        }
        // An empty grantResults counts as denied; for example [GRANTED, DENIED] also gives false,
        // because the &= keeps any false.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            allGranted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // Both fields are cleared before either listener is called, so a listener that starts a
        // new request keeps its own new pair.
        OnPermissionGrantedListener granted = pendingGranted;
        OnPermissionDeniedListener denied = pendingDenied;
        pendingGranted = null;
        pendingDenied = null;
        if (allGranted) {
            granted.onPermissionGranted();
        } else if (denied != null) {
            denied.onPermissionDenied();
        }
    }
}
