package org.cyritra.bloc.usercenter.general;

import android.os.Looper;
import android.util.Log;

import org.cyritra.bloc.third.BaseThird;
import org.cyritra.bloc.third.ShareDialog;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.utils.StringUtils;
import org.json.JSONObject;

/**
 * Handles a channel picked in the share dialog, building content from the params entry keyed by
 * that channel's platform id.
 */
class ShareCallback implements ShareDialog.OnChannelSelectedListener {
    final ShareParamsTask task;

    ShareCallback(ShareParamsTask shareParamsTask) {
        this.task = shareParamsTask;
    }

    @Override
    public void onChannelSelected(BaseThird baseThird, int i) {
        int platformId = baseThird.getPlatformId();
        JSONObject jSONObject = (JSONObject) this.task.params.get(platformId);
        if (jSONObject == null) {
            Log.d("WebController", "The params is NULL");
            return;
        }
        int optInt = jSONObject.optInt("type");
        String typeTitle = null;
        String typeLink = null;
        String typeDesc = null;
        String imageUrl;
        // Same type rules as ShareParamsTask, so an unknown type ignores the selection.
        switch (optInt) {
            case 0:
                imageUrl = jSONObject.optString("image_url");
                break;
            case 1:
                typeTitle = jSONObject.optString("title");
                typeLink = jSONObject.optString("link");
                typeDesc = jSONObject.optString("desc");
                imageUrl = jSONObject.optString("image_url");
                break;
            default:
                return;
        }
        ShareContent shareContent = new ShareContent();
        shareContent.setText(typeDesc);
        shareContent.setTitle(typeTitle);
        shareContent.setUrl(typeLink);
        Runnable runnable = new ChannelShareTask(this, baseThird, shareContent);
        // With an image URL the share runs from the download callback, not here.
        if (!StringUtils.isEmpty(imageUrl)) {
            try {
                WebController.downloadImage(this.task.controller, imageUrl, new ChannelImageCallback(this, shareContent, runnable));
            } catch (Exception e) {
                e.printStackTrace();
                this.task.controller.onDownloadFailed();
            }
            return;
        }
        // Runs inline on the main thread. From any other thread it is posted to the controller's
        // handler.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            this.task.controller.handler.post(runnable);
        }
    }
}
