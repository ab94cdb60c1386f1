/*
 * Background thread that downloads an encoded URL into the given file, first creating the app
 * download directory if it is absent. On success it passes the file's absolute path to an optional
 * callback; on failure it calls the controller's failure handler. In both cases it then clears the
 * controller's downloading flag and hides the status bar once progress has reached 100.
 */
package org.cyritra.bloc.usercenter.general;

import android.view.View;

import java.io.File;

import org.cyritra.bloc.app.AppHolder;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.window.CommonUtils;
import org.cyritra.bloc.utils.FileUtils;

class DownloadCallbackThread extends Thread {
    final WebController controller;
    final File file;
    final CallBack callback;
    final String url;

    DownloadCallbackThread(WebController webController, File file, String url, CallBack callback) {
        this.controller = webController;
        this.file = file;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!FileUtils.exists(AppHolder.instance.downloadDir)) {
            FileUtils.mkdirs(AppHolder.instance.downloadDir);
        }
        // The URL is encoded before download, and the callback may be null.
        if (FileUtils.download(this.file.getPath(), CommonUtils.encodeUrl(this.url))) {
            if (this.callback != null) {
                this.callback.onCall(this.file.getAbsolutePath());
            }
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
