package org.cyritra.bloc.usercenter.general;

import org.cyritra.bloc.third.BaseThird;
import org.cyritra.bloc.third.domain.ShareContent;

/**
 * Shares the content through the channel picked in the dialog; the outcome goes to the controller.
 */
class ChannelShareTask implements Runnable {
    final ShareCallback shareCallback;
    final BaseThird channel;
    final ShareContent content;

    ChannelShareTask(ShareCallback shareCallback, BaseThird baseThird, ShareContent shareContent) {
        this.shareCallback = shareCallback;
        this.channel = baseThird;
        this.content = shareContent;
    }

    @Override
    public void run() {
        channel.share(content, shareCallback.task.controller);
    }
}
