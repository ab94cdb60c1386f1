/*
 * Connects a Facebook login result to the share flow: a successful login runs the supplied action,
 * and a cancel or error is reported to the optional share listener under the Facebook object's
 * current share type.
 */
package org.cyritra.bloc.third;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import org.cyritra.bloc.third.interfaces.OnShareListener;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    final ThirdFaceBook facebook;
    final Runnable successAction;
    final OnShareListener listener;

    FacebookLoginCallback(ThirdFaceBook facebook, Runnable successAction, OnShareListener listener) {
        this.facebook = facebook;
        this.successAction = successAction;
        this.listener = listener;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        successAction.run();
    }

    @Override
    public void onCancel() {
        if (listener != null)
            listener.onShareCancel(facebook.getShareType());
    }

    @Override
    public void onError(FacebookException e) {
        // The exception's details are dropped, so the listener receives null as the message.
        if (listener != null)
            listener.onShareFailed(facebook.getShareType(), null);
    }
}
