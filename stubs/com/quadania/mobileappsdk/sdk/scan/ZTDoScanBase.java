package com.quadania.mobileappsdk.sdk.scan;

import com.quadania.mobileappsdk.common.IZTLibBase;

/**
 * Stand-in for the core game SDK's channel scan target (its scan-login and scan-pay services are
 * not rebuilt): doLogin reports requestCode 25, doPay answers unpaid.
 */
public class ZTDoScanBase {
    public static void doLogin(String token) {
        IZTLibBase.getInstance().reportScan(true, token);
    }

    public static void doPay(String token) {
        IZTLibBase.getInstance().reportScan(false, token);
    }
}
