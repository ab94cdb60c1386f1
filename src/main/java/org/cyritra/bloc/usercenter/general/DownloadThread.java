/*
 * Background thread that downloads an encoded URL into the given file, first creating the app
 * download directory if it is absent. On success it passes the title, description, link and file
 * to the controller's share step; on failure it calls the controller's failure handler. Afterwards
 * it clears the downloading flag and hides the status bar when progress is 100.
 */
package org.cyritra.bloc.usercenter.general;

import android.view.View;

import java.io.File;

import org.cyritra.bloc.app.AppHolder;
import org.cyritra.bloc.usercenter.window.CommonUtils;
import org.cyritra.bloc.utils.FileUtils;

class DownloadThread extends Thread {
    final WebController controller;
    final String fileDesc;
    final String fileLink;
    final File file;
    final String fileTitle;
    final String url;

    /**
     * Title, description and link are kept only to pass them to the share step after a successful
     * download.
     */
    DownloadThread(WebController webController, File file, String url, String title, String desc, String link) {
        this.controller = webController;
        this.file = file;
        this.url = url;
        this.fileTitle = title;
        this.fileDesc = desc;
        this.fileLink = link;
    }

    @Override
    public void run() {
        if (!FileUtils.exists(AppHolder.instance.downloadDir)) {
            FileUtils.mkdirs(AppHolder.instance.downloadDir);
        }
        if (FileUtils.download(this.file.getPath(), CommonUtils.encodeUrl(this.url))) {
            WebController.shareDownloadedFile(this.controller, this.fileTitle, this.fileDesc, this.fileLink, this.file);
        } else {
            this.controller.onDownloadFailed();
        }
        // Cleared after success and failure alike. The bar is hidden only when progress is 100.
        this.controller.downloading = false;
        if (this.controller.progress == 100) {
            WebController.updateStatus(this.controller, View.GONE);
        }
    }
}
