package org.cyritra.bloc.usercenter.general;

import org.cyritra.bloc.third.domain.ShareContent;

/**
 * Opens the share dialog with the page's content; it stays pending until the share's outcome.
 */
class ShareDialogTask implements Runnable {
    final ShareParamsTask task;
    final ShareContent content;

    ShareDialogTask(ShareParamsTask shareParamsTask, ShareContent shareContent) {
        this.task = shareParamsTask;
        this.content = shareContent;
    }

    @Override
    public void run() {
        task.controller.pendingShares.add(content);
        task.controller.shareDialog.share(content, task.controller);
    }
}
