package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK (not served in a form that runs here): shareToQQ checks the params it
 * is given (req_type 1 needs title and targetUrl, req_type 5 an existing imageLocalUrl; a Qzone
 * share has cflag 1), then starts the QQ app for request 10103. The QQ app's answer comes back
 * through onActivityResultData: RESULT_OK completes with the params shared (or errors when the
 * data carries "error_code"), anything else cancels.
 */
public class Tencent {
    public static final int REQUEST_SHARE = 10103;
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private static IUiListener pendingListener;
    private static Bundle pendingParams;
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        int reqType = params.getInt("req_type");
        String image = params.getString("imageLocalUrl");
        if (reqType == 1 && (params.getString("title") == null || params.getString("targetUrl") == null)) {
            listener.onError(new UiError(-6, "title and targetUrl are needed", null));
            return;
        }
        if (reqType == 5 && (image == null || !new File(image).isFile())) {
            listener.onError(new UiError(-6, "no local image: " + image, null));
            return;
        }
        pendingListener = listener;
        pendingParams = params;
        Intent intent = new Intent(params.getInt("cflag") == 1 ? "qzone.share" : "qq.share");
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra("appid", appId);
        intent.putExtras(params);
        activity.startActivityForResult(intent, REQUEST_SHARE);
    }

    /** Hands the QQ app's answer to the listener of the pending share (the given one, if any). */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        IUiListener target = listener != null ? listener : pendingListener;
        if (requestCode != REQUEST_SHARE || target == null) {
            return false;
        }
        pendingListener = null;
        if (resultCode != Activity.RESULT_OK) {
            target.onCancel();
        } else if (data != null && data.hasExtra("error_code")) {
            target.onError(new UiError(data.getIntExtra("error_code", -1), data.getStringExtra("error_msg"), null));
        } else {
            JSONObject response = new JSONObject();
            try {
                response.put("ret", 0);
                for (String key : pendingParams.keySet()) {
                    response.put(key, pendingParams.get(key));
                }
            } catch (Exception e) {
                target.onError(new UiError(-1, e.toString(), null));
                return true;
            }
            target.onComplete(response);
        }
        return true;
    }
}
