/*
 * Runnable that performs a share through one of three routes, chosen from the controller's state.
 */
package org.cyritra.bloc.usercenter.general;

import java.io.File;

import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.usercenter.window.CommonUtils;
import org.cyritra.bloc.utils.SpreadShareManager;

class ShareRunnable implements Runnable {
    final WebController controller;
    final ShareContent content;
    final String description;
    /**
     * The image file is used only by the system share route.
     */
    final File imageFile;
    final String title;

    ShareRunnable(WebController webController, ShareContent shareContent, String title, String description, File file) {
        this.controller = webController;
        this.content = shareContent;
        this.title = title;
        this.description = description;
        this.imageFile = file;
    }

    @Override
    public void run() {
        // Inside UserCenterActivity, the share dialog shares the content. Otherwise a null or
        // non-"spread" share type uses the system share, with the title, the title plus
        // description as text, and the image file, while "spread" goes to SpreadShareManager.
        if (this.controller.context instanceof UserCenterActivity) {
            this.controller.shareDialog.share(this.content, this.controller);
        } else if (this.controller.shareType == null || !this.controller.shareType.equals("spread")) {
            CommonUtils.systemShare(this.controller.context, "", this.title, this.title + " " + this.description, this.imageFile);
        } else {
            SpreadShareManager.getInstance().share(this.controller.context, this.content, this.controller);
        }
    }
}
