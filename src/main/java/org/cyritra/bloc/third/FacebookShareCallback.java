/*
 * Reports the outcome of a Facebook share to an optional listener, tagged with the Facebook
 * object's share type. An error whose message contains "Failed to copy" runs the retry task's
 * action instead of reporting a failure. This happens only on the first error seen by this
 * callback instance, because errorRetryCount is per instance.
 */
package org.cyritra.bloc.third;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import org.cyritra.bloc.third.interfaces.OnShareListener;
import org.cyritra.bloc.usercenter.window.LogUtils;

class FacebookShareCallback implements FacebookCallback<Sharer.Result> {
    final ThirdFaceBook facebook;
    final OnShareListener listener;
    int errorRetryCount;
    final ThirdFaceBook.RetryTask retryTask;

    FacebookShareCallback(ThirdFaceBook facebook, OnShareListener listener, ThirdFaceBook.RetryTask retryTask) {
        this.facebook = facebook;
        this.listener = listener;
        this.retryTask = retryTask;
        this.errorRetryCount = 0;
    }

    @Override
    public void onSuccess(Sharer.Result o) {
        LogUtils.info("facebook share success:" + o.toString());
        if (listener != null)
            listener.onShareSucceed(facebook.getShareType());
    }

    @Override
    public void onCancel() {
        LogUtils.info("facebook share cancel:");
        if (listener != null)
            listener.onShareCancel(facebook.getShareType());
    }

    @Override
    public void onError(FacebookException e) {
        LogUtils.info("facebook share error:" + e.toString());
        //复制到cache error,再次重试进行复制
        if (errorRetryCount == 0) {
            errorRetryCount++;
            String errMsg = e.getMessage();
            if (errMsg.contains("Failed to copy")) {
                if (retryTask != null && retryTask.getRetryAction() != null) {
                    retryTask.getRetryAction().run();
                    // Returning here means the listener hears nothing about this error.
                    return;
                }
            }
        }
        if (listener != null)
            listener.onShareFailed(facebook.getShareType(), null);
    }
}
