/*
 * Runnable that sets a channel-pick listener on the controller's share dialog and then shows the
 * dialog, optionally preparing default share content first. When the controller has no pending
 * shares and the map is non-empty, the entry under key 1 is parsed like a channel entry: type 0
 * gives only an image URL, and type 1 adds title, link and description. If that entry has an image
 * URL, this method returns without showing the dialog and hands the content and a dialog task to
 * the image download callback.
 */
package org.cyritra.bloc.usercenter.general;

import android.util.Log;

import java.util.Map;

import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.utils.StringUtils;
import org.json.JSONObject;

class ShareParamsTask implements Runnable {
    final WebController controller;
    /**
     * Parameters keyed by platform id, shared with the channel listener.
     */
    final Map<Integer, JSONObject> params;

    ShareParamsTask(WebController webController, Map<Integer, JSONObject> params) {
        this.controller = webController;
        this.params = params;
    }

    @Override
    public void run() {
        this.controller.shareDialog.setCallback(new ShareCallback(this));
        // A missing key 1 or an unknown type returns without showing the dialog.
        if (this.controller.pendingShares.size() == 0 && this.params.size() > 0) {
            JSONObject json = this.params.get(1);
            if (json == null) {
                Log.d("WebController", "The params is NULL");
                return;
            }
            String desc = null;
            String title = null;
            String link = null;
            String imageUrl;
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
            ShareDialogTask dialogTask = new ShareDialogTask(this, shareContent);
            if (!StringUtils.isEmpty(imageUrl)) {
                try {
                    WebController.downloadImage(this.controller, imageUrl, new ShareDialogImageCallback(this, shareContent, dialogTask));
                } catch (Exception e) {
                    e.printStackTrace();
                    this.controller.onDownloadFailed();
                }
                return;
            }
        }
        this.controller.shareDialog.show();
    }
}
