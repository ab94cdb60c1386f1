/*
 * Second stage of posting with images: it receives the token fetched after the upload and sends
 * the post. The post carries the uploaded picture URLs, the talk ids and the title and content
 * that submitPost stored on the view, and PostResultCallback takes the reply. An empty token ends
 * the flow with a null result, which the view shows as a failed send.
 */
package org.cyritra.bloc.usercenter.view;

import java.util.ArrayList;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.window.LogUtils;
import org.cyritra.bloc.utils.PostUtils;
import org.cyritra.bloc.utils.StringUtils;

class PictureCallback implements CallBack {
    final UploadCallback uploadCallback;
    final ArrayList<String> pictures;
    final String[] urls;

    PictureCallback(UploadCallback uploadCallback, ArrayList<String> pictures, String[] urls) {
        this.uploadCallback = uploadCallback;
        this.pictures = pictures;
        this.urls = urls;
    }

    public void onPostToken(String postToken) {
        if (!StringUtils.isEmpty(postToken)) {
            // This string is built only for the debug log; for pictures [a, b] it gives
            // picture[0]=a&picture[1]=b, and no separator follows the last entry.
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < pictures.size(); i++) {
                builder.append("picture[" + i + "]=");
                builder.append(pictures.get(i));
                if (i < pictures.size() - 1) {
                    builder.append("&");
                }
            }

            LogUtils.debug("pictures=" + builder.toString());
            PostUtils.sendPost(uploadCallback.landView.activity, postToken, uploadCallback.landView.title,
                    uploadCallback.landView.content, uploadCallback.talkIds, null, null, urls,
                    new PostResultCallback(this));
        } else {
            PostLandView.deliverPostResult(uploadCallback.landView, null);
        }
    }

    @Override
    public void onCall(Object o) {
        onPostToken((String) o);
    }
}
