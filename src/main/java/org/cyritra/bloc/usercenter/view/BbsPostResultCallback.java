package org.cyritra.bloc.usercenter.view;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.BbsPostResult;
import org.cyritra.bloc.usercenter.window.LogUtils;

/**
 * Handles the result of a bbs post
 */
class BbsPostResultCallback implements CallBack {

    final PostTokenCallback parent;

    BbsPostResultCallback(PostTokenCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCall(Object object) {
        // The object must be a non-null BbsPostResult; null throws at the code read in the log
        // line below.
        handleResult((BbsPostResult) object);
    }

    public void handleResult(BbsPostResult bbsPostResult) {
        LogUtils.debug("bbsPostResult code=" + bbsPostResult.code);
        // Every post result, success or not, is handed to deliverPostResult with the view that started the
        // post.
        PostLandView.deliverPostResult(parent.view, bbsPostResult);
    }
}
