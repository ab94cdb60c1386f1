/*
 * Handles the image upload result in the landscape post chain: a non-null list of uploaded picture
 * addresses is copied into an array, and a fresh token is fetched for PictureCallback. A null list
 * means the upload failed and reaches the view as a null result.
 */
package org.cyritra.bloc.usercenter.view;

import java.util.ArrayList;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.window.LogUtils;
import org.cyritra.bloc.utils.EventLogger;

/**
 * talkIds holds the selected talk id array (or null) from submitPost and is passed through
 * unchanged to the post request.
 */
class UploadCallback implements CallBack {
    final PostLandView landView;
    final String[] talkIds;

    UploadCallback(PostLandView landView, String[] talkIds) {
        this.landView = landView;
        this.talkIds = talkIds;
    }

    public void onUploaded(ArrayList<String> pictures) {
        if (pictures != null) {
            LogUtils.debug("qiniu success");
            // The copy keeps the order, so urls[i] matches pictures.get(i); an empty list gives an
            // empty array.
            String[] urls = new String[pictures.size()];
            for (int i = 0; i < pictures.size(); i++) {
                urls[i] = pictures.get(i);
            }
            EventLogger.fetchToken(landView.activity, new PictureCallback(this, pictures, urls));
        } else {
            PostLandView.deliverPostResult(landView, null);
        }
    }

    @Override
    public void onCall(Object o) {
        onUploaded((ArrayList<String>) o);
    }
}
