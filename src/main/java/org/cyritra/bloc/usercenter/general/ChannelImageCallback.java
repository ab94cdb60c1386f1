package org.cyritra.bloc.usercenter.general;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.third.domain.ShareContent;

/**
 * The image of a channel's share is downloaded: the share runs with it on the main thread.
 */
class ChannelImageCallback implements CallBack<String> {
    final ShareCallback shareCallback;
    final ShareContent content;
    final Runnable task;

    ChannelImageCallback(ShareCallback shareCallback, ShareContent shareContent, Runnable runnable) {
        this.shareCallback = shareCallback;
        this.content = shareContent;
        this.task = runnable;
    }

    @Override
    public void onCall(String path) {
        content.setImagePath(path);
        shareCallback.task.controller.handler.post(task);
    }
}
