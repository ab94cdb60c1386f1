package com.quadania.mobileappsdk.sdk.scan;

import android.app.Activity;

import com.quadania.mobileappsdk.common.IZTLibBase;

import java.util.Map;

/**
 * Stand-in for the core game SDK's channel scan target (its scan-login and scan-pay services are
 * not rebuilt): openScanCode keeps the scan's params (the game's extra), which doLogin (reporting
 * requestCode 25) and doPay (answering unpaid) send with the scanned token.
 */
public class ZTDoScanBase {
    private static Map<String, String> scanParams;

    public static void openScanCode(Activity activity, Map<String, String> map) {
        scanParams = map;
    }

    public static void doLogin(String token) {
        IZTLibBase.getInstance().reportScan(true, token, scanParams);
    }

    public static void doPay(String token) {
        IZTLibBase.getInstance().reportScan(false, token, scanParams);
    }
}
