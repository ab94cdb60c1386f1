/*
 * Listener for a channel picked in the share dialog. It looks up that channel's JSON parameters in
 * the task's map by platform id and turns them into share content. Type 0 carries only an image
 * URL, while type 1 adds title, link and description; any other type, or a missing entry, ends
 * silently. When an image URL is present, the image is downloaded first and a callback finishes
 * the share; otherwise the share task runs on the main thread.
 */
package org.cyritra.bloc.usercenter.general;

import android.os.Looper;
import android.util.Log;

import org.cyritra.bloc.third.BaseThird;
import org.cyritra.bloc.third.ShareDialog;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.utils.StringUtils;
import org.json.JSONObject;

class ShareCallback implements ShareDialog.OnChannelSelectedListener {
    final ShareParamsTask task;

    ShareCallback(ShareParamsTask shareParamsTask) {
        this.task = shareParamsTask;
    }

    @Override
    public void onChannelSelected(BaseThird channel, int shareType) {
        int platformId = channel.getPlatformId();
        JSONObject json = this.task.params.get(platformId);
        if (json == null) {
            Log.d("WebController", "The params is NULL");
            return;
        }
        String title = null;
        String link = null;
        String desc = null;
        String imageUrl;
        // optInt yields 0 when type is missing, so such entries are treated as image-only.
        switch (json.optInt("type")) {
            case 0:
                imageUrl = json.optString("image_url");
                break;
            case 1:
                title = json.optString("title");
                link = json.optString("link");
                desc = json.optString("desc");
                imageUrl = json.optString("image_url");
                break;
            default:
                return;
        }
        ShareContent shareContent = new ShareContent();
        shareContent.setText(desc);
        shareContent.setTitle(title);
        shareContent.setUrl(link);
        Runnable runnable = new ChannelShareTask(this, channel, shareContent);
        if (!StringUtils.isEmpty(imageUrl)) {
            try {
                WebController.downloadImage(this.task.controller, imageUrl, new ChannelImageCallback(this, shareContent, runnable));
            } catch (Exception e) {
                e.printStackTrace();
                this.task.controller.onDownloadFailed();
            }
            return;
        }
        // Runs directly when already on the main looper, otherwise posts to the controller's
        // handler.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            this.task.controller.handler.post(runnable);
        }
    }
}
