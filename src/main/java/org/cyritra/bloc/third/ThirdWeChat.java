/*
 * Shares to the WeChat SDK and offers share types 1 (session scene) and 2 (timeline scene). share
 * stores the listener in a static field and gets or creates the registered API from the static
 * appId. It then either fetches the "wx" config or posts a WeChatShareTask to the handler.
 * sendMessage builds and sends the request, and the final outcome arrives later through the static
 * onResponse, which reports with currentShareType and then clears the listener. Because these
 * fields are static, a newer share replaces the listener of an earlier one.
 */
package org.cyritra.bloc.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.domain.ShareItem;
import org.cyritra.bloc.third.interfaces.OnShareListener;
import org.cyritra.bloc.utils.BitmapUtils;

public class ThirdWeChat extends BaseThird {
    /**
     * loadConfig fills this field; it is static so every instance and getApi see the same id.
     */
    public static String appId;
    /**
     * Set just before the request is built, so that onResponse and the later failure paths report
     * the right type.
     */
    private static int currentShareType;
    /**
     * Cleared after each reported outcome, so a share reports at most once through it.
     */
    private static OnShareListener listener;
    private IWXAPI api;
    Handler handler = new Handler();

    public ThirdWeChat(Activity activity) {
        super(activity);
    }

    /**
     * Returns the cached API, or null for an empty id; a new API is registered with the id before
     * it is cached.
     */
    IWXAPI getApi(String appId) {
        if (api != null) return api;
        if (TextUtils.isEmpty(appId)) return null;
        IWXAPI wxApi = WXAPIFactory.createWXAPI(
                activity,
                appId
        );
        wxApi.registerApp(appId);
        api = wxApi;

        return wxApi;
    }

    /**
     * ERR_OK reports success and user cancel reports cancel, while auth denied and every other
     * code report failure with no message. An exception thrown while reporting becomes a failure
     * that carries its text.
     */
    public static void onResponse(Context context, BaseResp resp) {
        try {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    if (listener != null) listener.onShareSucceed(currentShareType);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    if (listener != null) listener.onShareFailed(currentShareType, null);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if (listener != null) listener.onShareCancel(currentShareType);
                    break;
                default:
                    if (listener != null) listener.onShareFailed(currentShareType, null);
                    break;
            }
        } catch (Throwable x) {
            if (listener != null) listener.onShareFailed(currentShareType, x.toString());
        }
        // Cleared even when the listener was null or threw, so a later response for the same share
        // reports nothing.
        listener = null;
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
    }

    /**
     * Appends the current time in milliseconds to the type; for example, "img" at 1234 ms gives
     * "img1234", and a null type gives just "1234".
     */
    private String createTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    void sendMessage(ShareContent shareContent, IWXAPI api) {
        SendMessageToWX.Req req = null;
        try {
            // This failure message is a string resource looked up by name, and it is reported
            // under shareType because currentShareType is not yet set.
            if (!api.isWXAppInstalled()) {
                if (listener != null) {
                    String value = activity.getString(activity.getResources().getIdentifier("bloc_share_wechat_not_install", "string", activity.getPackageName()));
                    listener.onShareFailed(shareType, value);
                }
                listener = null;
                return;
            }

            currentShareType = shareType;

            String path = shareContent.getImagePath();
            // An image path selects the webpage message with a thumbnail decoded from the file.
            // Without a path the message is plain text, or a webpage with an optional thumbnail
            // bitmap taken from the extras.
            if (!TextUtils.isEmpty(path)) {
                WXWebpageObject webPageObj = new WXWebpageObject();
                webPageObj.webpageUrl = shareContent.getUrl();
                WXMediaMessage message = new WXMediaMessage(webPageObj);

                //生成缩略图
                Bitmap thumb = BitmapFactory.decodeFile(path);
                if (thumb != null) {
                    // The thumbnail is forced to 150x150 whatever the source aspect ratio, then
                    // compressed by BitmapUtils with the argument 31.
                    Bitmap newBitmap = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                    // Each bitmap is recycled as soon as it is no longer needed: the source once
                    // the scaled copy exists, the copy once it is compressed. A source already
                    // 150x150 is its own copy and waits for the compression.
                    if (newBitmap != thumb) thumb.recycle();
                    message.thumbData = BitmapUtils.compressBitmap(newBitmap, 31);
                    newBitmap.recycle();
                }

                message.title = shareContent.getTitle();

                if (TextUtils.isEmpty(webPageObj.webpageUrl)) {//如果分享链接为空，则为分享图片
                    WXImageObject imgObj = new WXImageObject();//分享图片
                    //设置图片路径
                    imgObj.setImagePath(path);
                    message.mediaObject = imgObj;
                }

                message.description = shareContent.getText();

                req = new SendMessageToWX.Req();
                req.transaction = createTransaction("img");
                req.message = message;
            } else {
                WXMediaMessage message = new WXMediaMessage();
                if (TextUtils.isEmpty(shareContent.getUrl())) {//空链接分享文本
                    final WXTextObject textObj = new WXTextObject();//分享文字
                    // Title and text are joined with CRLF; for example, "Hi" and "there" give
                    // "Hi\r\nthere".
                    textObj.text = shareContent.getTitle() + "\r\n" + shareContent.getText();
                    message.mediaObject = textObj;
                } else {
                    WXWebpageObject webpageObject = new WXWebpageObject(shareContent.getUrl());
                    message.mediaObject = webpageObject;

                    // getExtra must return a map here, and a thumbBmp entry must be a Bitmap, or
                    // the exception reaches the catch below as a failure.
                    Bitmap thumb = (Bitmap) shareContent.getExtra().get("thumbBmp");
                    if (thumb != null) {
                        Bitmap newBitmap = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                        if (newBitmap != thumb) thumb.recycle();
                        message.thumbData = BitmapUtils.compressBitmap(newBitmap, 31);
                        newBitmap.recycle();
                    }

                    message.title = shareContent.getTitle();
                    message.description = shareContent.getText();
                }

                req = new SendMessageToWX.Req();
                req.transaction = createTransaction("text");
                req.message = message;
            }

            switch (shareType) {
                case 1:
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    break;
                case 2:
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    // Timeline shares use the description as the title when no title is set.
                    if (TextUtils.isEmpty(req.message.title)) req.message.title = req.message.description;
                    break;
            }
            // A false return from sendReq is the only failure reported right away; success is
            // reported later by onResponse.
            if (!api.sendReq(req)) {
                if (listener != null) listener.onShareFailed(currentShareType, "sendReq checkArgs fail");
                listener = null;
            }
        } catch (Throwable t) {
            if (listener != null) listener.onShareFailed(currentShareType, t.toString());
            listener = null;
        }
    }

    @Override
    public void share(ShareContent shareContent, OnShareListener lis) {
        listener = lis;
        IWXAPI api = getApi(appId);
        if (api == null) {
            // Without an id, the share continues in the config callback; the listener is already
            // stored in the static field.
            fetchConfig("wx", new WeChatConfigCallBack(this, shareContent));
            return;
        }
        // The send runs later, when the handler's looper processes the posted task, instead of
        // inside this call.
        handler.post(new WeChatShareTask(this, shareContent, api));
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }

    @Override
    public ArrayList<ShareItem> buildShareItems() {
        ArrayList<ShareItem> shareExps = super.buildShareItems();
        Resources resources = activity.getResources();

        ShareItem shareExpWechat = new ShareItem(1, this);
        shareExpWechat.setIcon(activity.getResources().getDrawable(resources.getIdentifier("bloc_share_logo_wechat", "drawable", activity.getPackageName())));
        shareExpWechat.setLabel(activity.getString(resources.getIdentifier("bloc_share_weichat_friend", "string", activity.getPackageName())));
        shareExps.add(shareExpWechat);

        ShareItem shareExpWechatCircle = new ShareItem(2, this);
        shareExpWechatCircle.setIcon(activity.getResources().getDrawable(resources.getIdentifier("bloc_share_logo_wechat_moments", "drawable", activity.getPackageName())));
        shareExpWechatCircle.setLabel(activity.getString(resources.getIdentifier("bloc_share_weichat_friend_circle", "string", activity.getPackageName())));
        shareExps.add(shareExpWechatCircle);

        return shareExps;
    }

    @Override
    public void release() {
        super.release();
        if (api != null) api.unregisterApp();
        listener = null;
    }

    @Override
    public List getShareItems() {
        return buildShareItems();
    }

    @Override
    void loadConfig(Map<String, Object> map) {
        if (map != null) {
            Object oAppId = map.get("WE_CHAT_APP_ID");
            appId = oAppId == null ? null : oAppId + "";
        }
        if (TextUtils.isEmpty(appId))
            appId = preferences.getString("WE_CHAT_APP_ID", "");
    }
}
