/*
 * Shares through the Tencent SDK and offers two items, with share types 3 and 4. share creates the
 * Tencent instance lazily from the static appId. If no instance can be made, it fetches the "qq"
 * config through TencentConfigCallBack. Otherwise it builds a Bundle from the content and picks
 * sendToQQ or sendToQZone by share type. loadConfig fills appId, preferring the extras map and
 * falling back to stored preferences.
 */
package org.cyritra.bloc.third;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.domain.ShareItem;
import org.cyritra.bloc.third.interfaces.OnShareListener;
import org.cyritra.bloc.utils.StringUtils;

public class ThirdTencent extends BaseThird {
    /**
     * Static, so one loaded id is shared by every instance.
     */
    static String appId = "";
    private Tencent tencent;
    /**
     * Created once per instance and reused by every sendToQZone call; the listener field below is
     * set only by sendToQZone.
     */
    private IUiListener uiListener = new ThirdTencentUiListener(this);
    OnShareListener listener;

    public ThirdTencent(Activity activity) {
        super(activity);
    }

    /**
     * Caches the instance after the first successful creation; while the id is empty it returns
     * null, which sends share into the config fetch.
     */
    private Tencent getTencent(String appId) {
        if (tencent != null) return tencent;
        if (!TextUtils.isEmpty(appId)) {
            tencent = Tencent.createInstance(
                    ThirdTencent.appId, // appId
                    activity.getApplicationContext()
            );
        }

        return tencent;
    }

    private void sendToQQ(ShareContent shareContent, OnShareListener listener) {
        Bundle params = new Bundle();
        try {
            // req_type is 5 when the title or the url is missing and 1 when both are present; for
            // example, a title with an empty url gives 5.
            if (StringUtils.isEmpty(shareContent.getTitle()) || StringUtils.isEmpty(shareContent.getUrl())) {
                params.putInt("req_type", 5);
            } else {
                params.putInt("req_type", 1);
            }
            params.putString("targetUrl", shareContent.getUrl());
            params.putString("title", shareContent.getTitle());
            params.putString("summary", shareContent.getText());
            params.putString("imageLocalUrl", shareContent.getImagePath());
            tencent.shareToQQ(activity, params, new ShareListenerAdapter(this, listener));
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * With both url and title present, req_type 1 carries the title, summary, url and imageUrl;
     * otherwise req_type 5 carries none of them. Both cases add the local image path and cflag 1
     * and go through shareToQQ.
     */
    private void sendToQZone(ShareContent shareContent, OnShareListener listener) {
        this.listener = listener;
        Bundle params = new Bundle();
        try {
            if (StringUtils.isEmpty(shareContent.getUrl()) || StringUtils.isEmpty(shareContent.getTitle())) {
                params.putInt("req_type", 5);
            } else {
                params.putInt("req_type", 1);
                params.putString("title", shareContent.getTitle());
                params.putString("summary", shareContent.getText());
                params.putString("targetUrl", shareContent.getUrl());
                params.putString("imageUrl", shareContent.getImagePath());
            }
            params.putString("imageLocalUrl", shareContent.getImagePath());
            params.putInt("cflag", 1);
            tencent.shareToQQ(activity, params, uiListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void share(ShareContent shareContent, OnShareListener listener) {
        String appId = ThirdTencent.appId;
        tencent = getTencent(appId);
        // Without an instance the share waits for the fetched config, and the callback receives
        // the listener and the content.
        if (tencent == null) {
            fetchConfig("qq", new TencentConfigCallBack(this, listener, shareContent));
            return;
        }
        // Only types 3 and 4 send anything, and only with a listener; any other type, or a null
        // listener, does nothing.
        switch (shareType) {
            case 3:
                if (listener != null) sendToQQ(shareContent, listener);
                break;
            case 4:
                if (listener != null) sendToQZone(shareContent, listener);
                break;
        }
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }

    @Override
    public ArrayList<ShareItem> buildShareItems() {
        ArrayList<ShareItem> shareExps = super.buildShareItems();
        Resources resources = activity.getResources();

        ShareItem shareExpQQ = new ShareItem(3, this);
        shareExpQQ.setIcon(activity.getResources().getDrawable(resources.getIdentifier("bloc_share_logo_qq", "drawable", activity.getPackageName())));
        shareExpQQ.setLabel(activity.getString(resources.getIdentifier("share_qq", "string", activity.getPackageName())));
        shareExps.add(shareExpQQ);

        ShareItem shareExpQQZone = new ShareItem(4, this);
        shareExpQQZone.setIcon(activity.getResources().getDrawable(resources.getIdentifier("bloc_share_logo_qzone", "drawable", activity.getPackageName())));
        shareExpQQZone.setLabel(activity.getString(resources.getIdentifier("share_qzone", "string", activity.getPackageName())));
        shareExps.add(shareExpQQZone);

        return shareExps;
    }

    @Override
    public List getShareItems() {
        return buildShareItems();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10103 goes to Tencent.onActivityResultData, with a null listener, but
        // every code still reaches the base class.
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    void loadConfig(Map<String, Object> extras) {
        // An extras map without the key sets appId to null, and the empty check below then
        // replaces it with the stored value. A non-string value becomes text; for example, the
        // Integer 101 becomes "101".
        if (extras != null) {
            Object oAppId = extras.get("QQ_APP_ID");
            appId = oAppId == null ? null : oAppId + "";
        }
        if (TextUtils.isEmpty(appId))
            appId = preferences.getString("QQ_APP_ID", "");
    }
}
