/*
 * Continues loading the category overlay: a non-empty token requests the talk list for
 * TalksCallback. An empty one closes the overlay's progress dialog and logs the failure, so the
 * built-in entry is the only choice left.
 */
package org.cyritra.bloc.usercenter.view;

import android.util.Log;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.utils.PostUtils;
import org.cyritra.bloc.utils.StringUtils;

class TokenCallback implements CallBack {
    final PostClassifyView classifyView;

    TokenCallback(PostClassifyView classifyView) {
        this.classifyView = classifyView;
    }

    public void handleToken(String token) {
        if (!StringUtils.isEmpty(token)) {
            PostUtils.getTalks(classifyView.context, token, 0,
                    new TalksCallback(this));
        } else {
            classifyView.dismissProgress();
            Log.e("bloc", "bbsGetTalk fetchToken fail");
        }
    }

    @Override
    public void onCall(Object o) {
        handleToken((String) o);
    }
}
