/*
 * Copies the file at the given path into the app's cache directory under its own file name, then
 * broadcasts a media-scanner request for the copy through the album's activity.
 */
package org.cyritra.bloc.third;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.cyritra.bloc.app.AppHolder;
import org.cyritra.bloc.usercenter.window.LogUtils;
import org.cyritra.bloc.utils.FileUtils;

class CopyFileTask implements Runnable {
    final ThirdAlbum album;
    final String path;

    CopyFileTask(ThirdAlbum album, String path) {
        this.album = album;
        this.path = path;
    }

    @Override
    public void run() {
        // Only the file name is kept, so /a/x.jpg and /b/x.jpg both map to the same cache
        // destination.
        String destPath = AppHolder.instance.cacheDir + "/" + FileUtils.getFileName(path);
        File dir = new File(AppHolder.instance.cacheDir);
        // The directory must exist before the copy, and mkdirs also creates any missing parents.
        if (dir.exists() == false) {
            dir.mkdirs();
        }

        //copy
        FileUtils.copyFile(path, destPath);

        //refresh media libray
        Intent intent = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(destPath));
        intent.setData(uri);
        album.activity.sendBroadcast(intent);

        LogUtils.debug("Copy file success");
    }
}
