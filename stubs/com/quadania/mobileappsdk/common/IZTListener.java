package com.quadania.mobileappsdk.common;

import org.json.JSONObject;

/**
 * Stand-in for the core game SDK's result listener: every SDK result arrives here, told apart by
 * requestCode.
 */
public interface IZTListener {
    void onFinished(int requestCode, int resultCode, JSONObject data);
}
