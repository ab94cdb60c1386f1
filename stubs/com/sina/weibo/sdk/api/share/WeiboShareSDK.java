package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in for the Sina Weibo SDK (not served in a form that runs here). sendRequest starts the
 * Weibo app (package com.sina.weibo) with the post when that app is installed and the post has
 * text or an image, else refuses. Weibo's answer comes back as an intent to the app's response
 * activity whose extras EXTRA_CODE, EXTRA_MSG and EXTRA_TRANSACTION handleWeiboResponse reads.
 */
public class WeiboShareSDK {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String EXTRA_CODE = "weibo_resp_code";
    public static final String EXTRA_MSG = "weibo_resp_msg";
    public static final String EXTRA_TRANSACTION = "weibo_transaction";

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return installed(context);
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                WeiboMultiMessage message = ((SendMultiMessageToWeiboRequest) request).multiMessage;
                boolean hasText = message.textObject != null && message.textObject.text != null && !message.textObject.text.isEmpty();
                if (!installed(context) || !(hasText || message.imageObject != null)) {
                    return false;
                }
                Intent intent = new Intent("com.sina.weibo.share");
                intent.setPackage(WEIBO_PACKAGE);
                intent.putExtra("appKey", appKey);
                intent.putExtra(EXTRA_TRANSACTION, request.transaction);
                intent.putExtra("text", hasText ? message.textObject.text : null);
                intent.putExtra("imagePath", message.imageObject != null ? message.imageObject.imagePath : null);
                activity.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(EXTRA_CODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(EXTRA_CODE, -1);
                response.errMsg = intent.getStringExtra(EXTRA_MSG);
                response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResponse(response);
                return true;
            }
        };
    }

    private static boolean installed(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
