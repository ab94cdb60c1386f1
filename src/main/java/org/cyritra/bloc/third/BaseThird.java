package org.cyritra.bloc.third;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.domain.ShareItem;
import org.cyritra.bloc.third.interfaces.OnShareListener;
import org.cyritra.bloc.usercenter.entry.ShareConfigResponse;
import org.cyritra.bloc.utils.PostUtils;
import org.json.JSONObject;

/**
 * One share channel. shareType is the item id picked in the dialog (1 and 2 WeChat, 3 and 4 QQ,
 * 5 Sina); app ids come from the extras, the stored preferences or the server's share config.
 */
public abstract class BaseThird implements ShareProvider {
    Activity activity;
    int shareType;
    SharedPreferences preferences;
    Map<String, Object> config = new HashMap<String, Object>();

    public BaseThird(Activity activity) {
        this.activity = activity;
        this.preferences = activity.getSharedPreferences("bloc_share", Context.MODE_PRIVATE);
    }

    /** The key of this channel's entry in the page's share params: its share type. */
    public int getPlatformId() {
        return shareType;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public abstract void share(ShareContent shareContent, OnShareListener listener);

    public abstract boolean isSessionValid();

    public ArrayList<ShareItem> buildShareItems() {
        return new ArrayList<ShareItem>();
    }

    @Override
    public List getShareItems() {
        return buildShareItems();
    }

    public void handleIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void release() {
    }

    abstract void loadConfig(Map<String, Object> extras);

    /**
     * Asks the server for the platform's share config behind a wait dialog; ShareConfigCallback
     * gets the answer on the main thread, null when the request failed.
     */
    void fetchConfig(final String platform, CallBack callback) {
        Resources resources = activity.getResources();
        Dialog dialog = ProgressDialog.show(activity, null, activity.getString(resources.getIdentifier("bloc_share_loading", "string", activity.getPackageName())));
        final ShareConfigCallback configCallback = new ShareConfigCallback(this, dialog, callback);
        PostUtils.async(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return new ShareConfigResponse(new JSONObject(PostUtils.request("/share/config",
                        PostUtils.form("platform", platform, "package", activity.getPackageName()), null, null)));
            }
        }, null, configCallback);
    }
}
