package com.quadania.mobileappsdk.sdk.zxing;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The scanner screen that ZTScanCodeManager starts; its result goes back to the activity that
 * started the scan.
 */
public class ZTCaptureActivity extends CaptureActivity {
}
