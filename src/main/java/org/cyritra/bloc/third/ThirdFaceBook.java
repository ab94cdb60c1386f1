package org.cyritra.bloc.third;

import android.app.Activity;

import java.util.Map;

import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.interfaces.OnShareListener;

/**
 * Facebook channel. ShareChannel keeps it disabled, so it never reaches the dialog; only what its
 * callbacks need is kept.
 */
public class ThirdFaceBook extends BaseThird {

    public ThirdFaceBook(Activity activity) {
        super(activity);
    }

    @Override
    public void share(ShareContent shareContent, OnShareListener listener) {
        if (listener != null) listener.onShareFailed(shareType, null);
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }

    @Override
    void loadConfig(Map<String, Object> extras) {
    }

    /** The action FacebookShareCallback runs once when copying the image failed. */
    static class RetryTask {
        private final Runnable retryAction;

        RetryTask(Runnable retryAction) {
            this.retryAction = retryAction;
        }

        Runnable getRetryAction() {
            return retryAction;
        }
    }
}
