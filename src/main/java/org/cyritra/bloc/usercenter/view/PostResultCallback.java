/*
 * Final stage of the image post chain: it takes the post reply, logs its code and passes it to the
 * landscape editor, which closes its progress dialog and reports the result.
 */
package org.cyritra.bloc.usercenter.view;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.BbsPostResult;
import org.cyritra.bloc.usercenter.window.LogUtils;

class PostResultCallback implements CallBack {
    final PictureCallback pictureCallback;

    PostResultCallback(PictureCallback pictureCallback) {
        this.pictureCallback = pictureCallback;
    }

    public void onPostResult(BbsPostResult result) {
        LogUtils.debug("bbsPostResult code=" + result.code);
        PostLandView.deliverPostResult(pictureCallback.uploadCallback.landView, result);
    }

    @Override
    public void onCall(Object o) {
        onPostResult((BbsPostResult) o);
    }
}
