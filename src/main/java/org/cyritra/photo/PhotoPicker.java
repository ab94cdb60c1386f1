package org.cyritra.photo;

import android.app.Activity;
import android.content.Intent;

import org.cyritra.photo.activity.ThumbSelectActivity;

/**
 * Starts the thumbnail picker for one image; the result (extra "list") comes back on requestCode.
 */
public class PhotoPicker {

    public static void pick(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ThumbSelectActivity.class);
        intent.putExtra(ThumbSelectActivity.EXTRA_IMAGE, true);
        activity.startActivityForResult(intent, requestCode);
    }
}
