/*
 * Drives the QR scan flow through HeroUsdkController and ZTScanCodeManager. It covers the camera
 * permission request with its on-screen tip, the start of ZTCaptureActivity, and the handling of
 * the scanned JSON, whose "type" picks a scan login or a scan pay sent with the game extra. It
 * also checks the failure toast for unusable codes and both buttons of the permission alert. tip()
 * reads the tip from the content view, and scanned() answers the last started activity with a scan
 * result.
 */
package com.quadania.mobileappsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.quadania.mobileappsdk.sdk.zxing.ZTCaptureActivity;
import com.quadania.mobileappsdk.sdk.zxing.ZTScanCodeManager;
import com.quadania.mobileappsdk.utils.helper.PermissionHelper;

import org.cocos2dx.lua.GameTest;
import org.cocos2dx.lua.HeroUsdkController;
import org.cyritra.bloc.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ScanCodeTest extends GameTest {

    /**
     * Returns the text of the first TextView directly under the content view, or null when there
     * is none; the tip sits there while the permission request is open.
     */
    private String tip() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TextView) {
                return ((TextView) content.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    private void scanned(String contents) {
        Intent result = new Intent().putExtra("SCAN_RESULT", contents);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, result);
    }

    @Test
    public void scanAsksForTheCameraThenScansAndActsOnTheCode() {
        initAndLogin("o-5", "finn");
        HeroUsdkController.showQRCodeWithExt("ext-1");
        printed();
        // Without the permission granted, a scan first shows the tip and asks the system for the
        // camera.
        assertEquals("扫码需要使用相机权限", tip());
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // A denial removes the tip, shows a toast and starts no scanner.
        answerPermissionRequest(PackageManager.PERMISSION_DENIED);
        assertNull(tip());
        assertEquals("没有相机权限，无法扫码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        HeroUsdkController.showQRCodeWithExt("ext-1");
        answerPermissionRequest(PackageManager.PERMISSION_GRANTED);
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZTCaptureActivity.class.getName(), scan.getComponent().getClassName());
        // A code with type "1" leads to scanLogin with its token and with the extra given to
        // showQRCodeWithExt.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "{\"token\":\"tk-login\",\"type\":\"1\"}"));
        assertTrue(printed().contains("[sdk] scanLogin(tk-login, {game_extra=ext-1})"));

        // With the camera already granted, no tip is shown and the scanner starts at once, so
        // scanned() can answer it; type "2" leads to scanPay.
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        HeroUsdkController.showQRCodeWithExt("ext-2");
        assertNull("granted: no tip", tip());
        scanned("{\"token\":\"tk-pay\",\"type\":\"2\"}");
        assertTrue(printed().contains("[sdk] scanPay(tk-pay, {game_extra=ext-2})"));
    }

    @Test
    public void badCodesShowTheFailureToast() {
        HeroUsdkController.init();
        printed();
        // Text that is not JSON, JSON without a type, and null each end in the same failure toast.
        // The toast is reset each round so a toast from the round before cannot pass the check.
        for (String contents : new String[]{"not json", "{\"token\":\"t\"}", null}) {
            ShadowToast.reset();
            ZTScanCodeManager.handleQrCode(contents);
            printed();
            assertEquals(contents, "二维码识别失败", ShadowToast.getTextOfLatestToast());
        }
        // A cancelled scan result is fed in only to show that handling it throws nothing.
        ZTScanCodeManager.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void permissionAlertOpensTheAppSettings() {
        ZTScanCodeManager.permissionAlert(activity, "需要相机权限");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirm closes the dialog and opens this package's details page in the system settings;
        // cancel, below, closes it and opens nothing.
        dialog.findViewById(R.id.gasdk_dialog_confirm).performClick();
        assertTrue(!dialog.isShowing());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertNotNull(settings);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:org.cyritra.bloc", settings.getDataString());

        ZTScanCodeManager.permissionAlert(activity, "需要相机权限");
        ShadowDialog.getLatestDialog().findViewById(R.id.gasdk_dialog_cancel).performClick();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
