package org.cyritra.bloc.usercenter.general;

import android.os.MessageQueue;

/**
 * Creates the WebView once the main thread first goes idle after onCreate.
 */
class IdleLoadTask implements MessageQueue.IdleHandler {
    final UserCenterActivity activity;

    IdleLoadTask(UserCenterActivity userCenterActivity) {
        this.activity = userCenterActivity;
    }

    @Override
    public boolean queueIdle() {
        if (!activity.isFinishing()) {
            activity.createWebView();
        }
        return false;
    }
}
