package org.cyritra.bloc.usercenter.window;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Paths of the files the album or the camera answered with.
 */
public class FileUtils {

    /**
     * The picked file's path: the album's answer (data's uri), or else the camera's output that
     * the starting intent named.
     */
    public static String getFilePath(Context context, Intent request, Intent data) {
        Uri uri = data != null ? data.getData() : null;
        if (uri == null && request != null) {
            uri = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        }
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
