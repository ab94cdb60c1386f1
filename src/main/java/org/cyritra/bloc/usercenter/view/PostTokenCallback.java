package org.cyritra.bloc.usercenter.view;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.utils.PostUtils;
import org.cyritra.bloc.utils.StringUtils;

/**
 * Receives the token and submits the post
 */
class PostTokenCallback implements CallBack {

    final PostLandView view;
    final String[] talkIds;

    /**
     * Holds the view and the chosen talk ids until the token arrives; talkIds is passed to
     * PostUtils.sendPost unchanged.
     */
    PostTokenCallback(PostLandView view, String[] talkIds) {
        this.view = view;
        this.talkIds = talkIds;
    }

    @Override
    public void onCall(Object object) {
        // The callback object must be a String or null; any other type throws ClassCastException.
        postWithToken((String) object);
    }

    public void postWithToken(String token) {
        // A null or empty token sends nothing and reports a null result to deliverPostResult, so the
        // view sees the same call as after a finished post.
        if (!StringUtils.isEmpty(token)) {
            PostUtils.sendPost(view.activity, token, view.title, view.content, talkIds, null, null, null, new BbsPostResultCallback(this));
        } else {
            PostLandView.deliverPostResult(view, null);
        }
    }
}
