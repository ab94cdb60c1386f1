/*
 * Starts a QR scan through ZXing's IntentIntegrator with a custom capture activity, and asks for
 * the camera permission first if it is not already granted. It then turns the scanned JSON into a
 * login or payment call on a handler class found by reflection. The static flag ISCHANNEL is set
 * by the three-argument openScanCode and decides which handler class openScanCode, doLogin and
 * doPay all reach. The host activity must pass its results to onActivityResult here, which parses
 * the scan and passes its text to handleQrCode.
 */
package com.quadania.mobileappsdk.sdk.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ResourceUtil;
import com.quadania.mobileappsdk.sdk.permission.GAPermissionToast;
import com.quadania.mobileappsdk.sdk.view.ConfirmTwoDialog;
import com.quadania.mobileappsdk.utils.PermissionUtils;
import com.quadania.mobileappsdk.utils.ReflectUtils;
import com.quadania.mobileappsdk.utils.helper.PermissionHelper;

import java.util.Map;

import org.json.JSONObject;

public class ZTScanCodeManager {
    private static String TAG = "ZTScanCodeManager";
    public static String mOPENID = "";
    private static ConfirmTwoDialog tipsDialog;
    private static int REQUESTCODE = 20012;

    /**
     * Kept between calls, so the two-argument openScanCode and every later doLogin or doPay use
     * whatever value the last three-argument call stored (false until then).
     */
    public static boolean ISCHANNEL = false;

    public static void openScanCode(Activity activity, boolean bChannel, Map<String, String> map) {
        ISCHANNEL = bChannel;
        openScanCode(activity, map);
    }

    /**
     * The steps run in this order: store the openid if the map has one, let the reflected handler
     * run its own openScanCode with the same activity and map, then start the scan. The scan
     * starts whether or not that reflected call worked.
     */
    public static void openScanCode(Activity activity, Map<String, String> map) {
        if (null != map && map.containsKey("openid")) {
            mOPENID = map.get("openid");
        }

        try {
            // Any failure here, such as the handler class not being on the classpath, is printed
            // and ignored, so scanning still goes ahead.
            ReflectUtils.reflect(getManagerClassName(ISCHANNEL)).method("openScanCode", new Object[]{activity, map});
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            Log.i(TAG, "scanCodeLogin isGranted");
            // A permission toast is shown before the system request. Each callback below closes
            // it, passing true on grant and false on denial.
            GAPermissionToast.getInstance().showToast(activity, 2);
            PermissionHelper.request(new PermissionHelper.OnPermissionGrantedListener() {
                @Override
                public void onPermissionGranted() {
                    Log.i(TAG, "scanCodeLogin onPermissionGranted");
                    GAPermissionToast.getInstance().closeToast(true);
                    // The scan starts only once the permission is granted, and it uses the
                    // activity captured from the outer call.
                    IntentIntegrator integrator = new IntentIntegrator(activity);
                    integrator.setOrientationLocked(false)
                            .setCaptureActivity(ZTCaptureActivity.class)
                            .initiateScan();
                }
            }, new PermissionHelper.OnPermissionDeniedListener() {
                @Override
                public void onPermissionDenied() {
                    Log.i(TAG, "scanCodeLogin onPermissionDenied");
                    GAPermissionToast.getInstance().closeToast(false);
                    // On denial no scan starts, and the user only sees this localized message.
                    String text = activity.getString(ResourceUtil.getStringId(activity, "gasdk_base_string_toast_report_no_permission"));
                    Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                }
            }, Manifest.permission.CAMERA);
        } else {
            Log.i(TAG, "scanCodeLogin IntentIntegrator");
            IntentIntegrator integrator = new IntentIntegrator(activity);
            integrator.setOrientationLocked(false).setCaptureActivity(ZTCaptureActivity.class)
                    .initiateScan();
        }
    }

    public static void permissionAlert(Activity activity, String msg) {
        Log.i(TAG, "scanCodeLogin permission onDenied");
        // The static field is replaced on each call, so both buttons dismiss the dialog made most
        // recently. Confirm also opens the app settings, while cancel only closes the dialog.
        tipsDialog = new ConfirmTwoDialog(activity, msg);
        tipsDialog.setDialogCallback(new ConfirmTwoDialog.ConfirmDialogCallback() {
            @Override
            public void onClickConfirmBtn(View v) {
                if (null != tipsDialog) {
                    tipsDialog.dismiss();
                }
                ZTScanCodeManager.openAppSettings(activity);
            }

            @Override
            public void onClickCancelBtn(View v) {
                if (null != tipsDialog) {
                    tipsDialog.dismiss();
                }
            }
        });
        tipsDialog.show();
    }

    /*
      *跳转到当前应用的设置界面
      */
    public static void openAppSettings(Activity activity) {
        // Any exception, for example when no activity can handle the intent, is swallowed, so the
        // caller gets no signal that settings failed to open.
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // API 9 and above use the app-details settings action with a "package:" URI. The else
            // branch covers API 8 and below, so every API level gets an intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
            }

            activity.startActivity(intent);
        } catch (Exception e) {
        }

    }

    public static void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Only the scan request code is handled and all other codes are ignored. When data is
        // null, as can happen on a cancelled scan, the method returns before handleQrCode, so no
        // failure toast appears.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            if (null == data) {
                return;
            }
            try {
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                String contents = result.getContents();
                handleQrCode(contents);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void handleQrCode(String contents) {
        Log.i(TAG, "handleQrCode");

        String token = "";
        String type = "";//1:: 登录    其他:: 支付
        try {
            // For example, {"type":"1","token":"abc"} calls doLogin("abc"), and type "2" calls
            // doPay. Missing keys give "" through optString. Text that is not JSON, or null
            // contents, leaves type empty.
            JSONObject jsonObject = new JSONObject(contents);
            token = jsonObject.optString("token");
            type = jsonObject.optString("type");
            Log.d(TAG, "onActivityResult: " + type);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(type)) {
            try {
                // The failure toast is posted to the UI thread of the activity held by IZTLibBase,
                // so the caller may be on any thread. If that activity is missing, the exception
                // is printed and nothing is shown.
                IZTLibBase.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Toast.makeText(IZTLibBase.getInstance().getActivity(), ResourceUtil.getStringForResName(IZTLibBase.getInstance().getContext(), "gasdk_base_string_qr_scan_failed"), Toast.LENGTH_SHORT).show();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Throwable e) {
                e.printStackTrace();
            }

            return;
        }


        // The token is not checked, so an empty token is still passed on to the handler.
        if (TextUtils.equals(type, "1")) {
            doLogin(token);
        } else {
            doPay(token);
        }
    }


    private static void doLogin(final String token) {
        try {
            // Calls doLogin with the token on the class that ISCHANNEL selects. Errors are printed
            // and never reach the caller.
            ReflectUtils.reflect(getManagerClassName(ISCHANNEL)).method("doLogin", new Object[]{token});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private static void doPay(final String token) {

        try {
            ReflectUtils.reflect(getManagerClassName(ISCHANNEL)).method("doPay", new Object[]{token});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * true gives the scan class in this SDK's own package, and false gives the class in the
     * com.gasdk.gup.api package.
     */
    public static String getManagerClassName(boolean bChannel) {
        if (bChannel) {
            return "com.quadania.mobileappsdk.sdk.scan.ZTDoScanBase";
        }
        return "com.gasdk.gup.api.ZTDoScanGuanFang";
    }
}
