package org.cyritra.bloc.usercenter.view;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.BbsPostResult;

/**
 * The user-auth answer: a refusal is shown on the editor like a refused post (the server's msg);
 * a pass, or no answer, shows nothing.
 */
class UserAuthResultCallback implements CallBack {
    final UserAuthCallback parent;

    UserAuthResultCallback(UserAuthCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCall(Object object) {
        BbsPostResult result = (BbsPostResult) object;
        if (result != null && result.code != 0) {
            PostLandView.deliverPostResult(parent.view, result);
        }
    }
}
