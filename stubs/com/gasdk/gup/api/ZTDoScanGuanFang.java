package com.gasdk.gup.api;

import com.quadania.mobileappsdk.sdk.scan.ZTDoScanBase;

/**
 * Stand-in for the core game SDK's official scan target (not rebuilt): it answers as the channel
 * one does.
 */
public class ZTDoScanGuanFang extends ZTDoScanBase {
}
