package org.cyritra.bloc.usercenter.general;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.third.domain.ShareContent;

/**
 * The page's share image is downloaded: the dialog opens with it on the main thread.
 */
class ShareDialogImageCallback implements CallBack<String> {
    final ShareParamsTask task;
    final ShareContent content;
    final ShareDialogTask dialogTask;

    ShareDialogImageCallback(ShareParamsTask shareParamsTask, ShareContent shareContent, ShareDialogTask shareDialogTask) {
        this.task = shareParamsTask;
        this.content = shareContent;
        this.dialogTask = shareDialogTask;
    }

    @Override
    public void onCall(String path) {
        content.setImagePath(path);
        task.controller.handler.post(dialogTask);
    }
}
