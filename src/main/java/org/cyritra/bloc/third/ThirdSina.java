/*
 * Builds a Weibo multi-message from a ShareContent and sends it through the SDK's IWeiboShareAPI.
 * The API is created on the first share once loadConfig has found appKey. share keeps the caller's
 * listener and share type in static fields, so the static onResponse can report the outcome later.
 * onResponse and each failure path here then clear the listener. One refused request is retried by
 * posting SinaRetryTask on the handler, counted by retryCount.
 */
package org.cyritra.bloc.third;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;

import java.util.ArrayList;
import java.util.Map;

import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.domain.ShareItem;
import org.cyritra.bloc.third.interfaces.OnShareListener;
import org.cyritra.bloc.utils.StringUtils;

/**
 * Sina Weibo share channel (share type 5). Weibo answers through BlocWBShareResponseActivity,
 * which hands the response to onResponse.
 */
public class ThirdSina extends BaseThird {
    /** Static, as BlocWBShareResponseActivity reads it to handle the response. */
    public static String appKey;
    /**
     * Static like listener, so only one share is tracked at a time. A second share overwrites the
     * first's listener and type.
     */
    private static int currentShareType;
    private static OnShareListener listener;
    private IWeiboShareAPI api;
    /**
     * Reset to 0 only by share. shareNow increments it on each refused request.
     */
    private int retryCount;
    /**
     * Bound to the looper of the thread that constructs this channel.
     */
    Handler handler = new Handler();

    public ThirdSina(Activity activity) {
        super(activity);
    }

    public static void onResponse(BaseResponse resp) {
        switch (resp.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                if (listener != null) listener.onShareSucceed(currentShareType);
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                if (listener != null) listener.onShareCancel(currentShareType);
                break;
            default:
                if (listener != null) listener.onShareFailed(currentShareType, resp.errMsg);
                break;
        }
        // Cleared so that a later response cannot report to a listener that is no longer waiting.
        listener = null;
    }

    @Override
    public void share(ShareContent shareContent, OnShareListener lis) {
        listener = lis;
        currentShareType = shareType;
        retryCount = 0;
        // Built once and reused. With an empty appKey the api stays null, and every share fails
        // below.
        if (api == null && !StringUtils.isEmpty(appKey)) {
            api = WeiboShareSDK.createWeiboAPI(activity, appKey);
            api.registerApp();
        }
        if (api == null) {
            if (lis != null) lis.onShareFailed(shareType, "no sina app key");
            listener = null;
            return;
        }
        shareNow(shareContent, lis);
    }

    /**
     * Sends the post: title, text and link as its text, the local image if any. The first request
     * Weibo refuses is sent once more by SinaRetryTask.
     */
    void shareNow(ShareContent shareContent, OnShareListener lis) {
        WeiboMultiMessage message = new WeiboMultiMessage();
        StringBuilder text = new StringBuilder();
        // Empty parts are skipped and a space goes only between kept parts. Title "A", empty text
        // and url "B" give "A B".
        for (String part : new String[]{shareContent.getTitle(), shareContent.getText(), shareContent.getUrl()}) {
            if (!StringUtils.isEmpty(part)) text.append(text.length() > 0 ? " " : "").append(part);
        }
        message.textObject = new TextObject();
        message.textObject.text = text.toString();
        if (!TextUtils.isEmpty(shareContent.getImagePath())) {
            message.imageObject = new ImageObject();
            message.imageObject.imagePath = shareContent.getImagePath();
        }
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        if (api.sendRequest(activity, request)) {
            return;
        }
        // The first refusal sees 0, bumps the count to 1 and posts a retry. A second refusal sees
        // 1 and reports failure.
        if (retryCount++ == 0) {
            handler.post(new SinaRetryTask(new PendingShare(this, shareContent, lis)));
            return;
        }
        if (lis != null) lis.onShareFailed(shareType, "sendRequest fail");
        listener = null;
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }

    @Override
    public ArrayList<ShareItem> buildShareItems() {
        ArrayList<ShareItem> shareExps = super.buildShareItems();
        Resources resources = activity.getResources();

        // Id 5 becomes this channel's shareType when the item is picked in the dialog.
        ShareItem shareExpSina = new ShareItem(5, this);
        shareExpSina.setIcon(activity.getResources().getDrawable(resources.getIdentifier("bloc_share_logo_sina", "drawable", activity.getPackageName())));
        shareExpSina.setLabel(activity.getString(resources.getIdentifier("share_sina", "string", activity.getPackageName())));
        shareExps.add(shareExpSina);

        return shareExps;
    }

    @Override
    void loadConfig(Map<String, Object> extras) {
        // A present extras map overrides the static appKey, even to null when the key is absent.
        if (extras != null) {
            Object oAppKey = extras.get("SINA_APP_KEY");
            appKey = oAppKey == null ? null : oAppKey + "";
        }
        // Falls back to the stored preference, and to an empty string if none is stored, which
        // leaves share failing.
        if (TextUtils.isEmpty(appKey))
            appKey = preferences.getString("SINA_APP_KEY", "");
    }

    /** A share waiting to be sent again. */
    static class PendingShare {
        /**
         * Holds the three arguments shareNow needs, so the retry can resend the same content to
         * the same listener.
         */
        final ThirdSina sina;
        final ShareContent content;
        final OnShareListener listener;

        PendingShare(ThirdSina sina, ShareContent content, OnShareListener listener) {
            this.sina = sina;
            this.content = content;
            this.listener = listener;
        }
    }
}
