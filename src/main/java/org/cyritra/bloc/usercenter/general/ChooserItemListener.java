/*
 * Answers the image chooser: item 0 picks from the album, any other item starts the camera writing
 * a new JPEG into the cache dir. The intent is kept on the activity and started with the item
 * index as its request code.
 */
package org.cyritra.bloc.usercenter.general;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import org.cyritra.bloc.app.AppHolder;
import org.cyritra.bloc.utils.FileUtils;

/**
 * Item 0 opens the album (request 0), item 1 the camera writing into the SDK's cache (request 1).
 */
class ChooserItemListener implements DialogInterface.OnClickListener {
    final UserCenterActivity activity;

    ChooserItemListener(UserCenterActivity userCenterActivity) {
        this.activity = userCenterActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent;
        if (which == 0) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            // The cache directory is created first, because the camera app can write only into an
            // existing folder.
            FileUtils.mkdirs(AppHolder.instance.cacheDir);
            // The millisecond timestamp in the name keeps two captures from overwriting each
            // other.
            File file = new File(AppHolder.instance.cacheDir, "camera_" + System.currentTimeMillis() + ".jpg");
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }
        activity.photoIntent = intent;
        // which doubles as the request code: 0 for the album, 1 for the camera.
        activity.startActivityForResult(intent, which);
    }
}
