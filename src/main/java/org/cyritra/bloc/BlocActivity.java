package org.cyritra.bloc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.cyritra.photo.activity.ThumbSelectActivity;

/**
 * The bloc SDK's own screens, started by type. Type 7 picks up to six images, starting from the
 * extras' "images", and answers request 20001 with extra "list".
 */
public class BlocActivity extends ThumbSelectActivity {

    public static void launch(Activity activity, int type, Bundle extras) {
        if (type == 7) {
            Intent intent = new Intent(activity, BlocActivity.class);
            intent.putExtras(extras);
            intent.putExtra(EXTRA_IMAGE, true);
            intent.putExtra(EXTRA_MAX, 6);
            activity.startActivityForResult(intent, 20001);
        }
    }
}
