/*
 * Checks a token on behalf of a PostLandView. A non-empty token goes to PostUtils.checkUserAuth
 * with the view's activity and a new UserAuthResultCallback. A null or empty token only logs an
 * error.
 */
package org.cyritra.bloc.usercenter.view;

import android.util.Log;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.utils.PostUtils;
import org.cyritra.bloc.utils.StringUtils;

/**
 * user auth callback
 */
class UserAuthCallback implements CallBack {

    final PostLandView view;

    UserAuthCallback(PostLandView view) {
        this.view = view;

    }

    @Override
    public void onCall(Object object) {
        handleToken((String) object);
    }

    public void handleToken(String token) {
        if (!StringUtils.isEmpty(token)) {
            PostUtils.checkUserAuth(view.activity, token, new UserAuthResultCallback(this));
        } else {
            Log.e("bloc", "checkUserAuth token is null");
        }
    }

}
